// Stands in for DataFixerUpper's groups of fields that a record codec is built from.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class Products {
    private Products() {
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public <F2, F3, F4> P4<O, F1, F2, F3, F4> and(P3<O, F2, F3, F4> rest) {
            return new P4<>(f1, rest.f1(), rest.f2(), rest.f3());
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        /**
         * The instance argument is ignored here; fields are decoded straight into the function,
         * while DataFixerUpper combines them through the instance.
         */
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function4<F1, F2, F3, F4, R> function) {
            return new RecordCodecBuilder<>(json -> function.apply(f1.decode(json), f2.decode(json), f3.decode(json), f4.decode(json)));
        }
    }
}
