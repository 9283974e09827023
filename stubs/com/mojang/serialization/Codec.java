// Stands in for DataFixerUpper's codec: reads a value from JSON, failing with a message.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    A parse(JsonElement json);

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return json -> json.has(name) ? parse(json.get(name)) : defaultValue;
    }

    static Codec<Float> floatRange(float min, float max) {
        return json -> checkRange(json.getAsFloat(), min, max);
    }

    static Codec<Integer> intRange(int min, int max) {
        return json -> checkRange(json.getAsInt(), min, max);
    }

    /**
     * Out-of-range values throw IllegalArgumentException here, whereas DataFixerUpper's range
     * codecs return an error result.
     */
    private static <N extends Comparable<N>> N checkRange(N value, N min, N max) {
        if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
            throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
        }
        return value;
    }
}
