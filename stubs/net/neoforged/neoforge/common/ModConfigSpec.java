// Stands in for NeoForge's config spec: each value answers its default until the host sets it from the config file.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> section = new ArrayList<>();
        private String translation;

        // Comments only go into the config file, which this host does not write.
        public Builder comment(String comment) {
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        /**
         * The range is dropped, so neither the default nor a later set value is checked against
         * min and max, unlike NeoForge, which corrects out-of-range values.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), translation, defaultValue));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), translation, defaultValue));
        }

        /**
         * The new-element supplier and the validator are ignored, so list elements are never
         * checked, unlike NeoForge, which validates each element.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), translation, defaultValue));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            translation = null;
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String translation;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, String translation, T defaultValue) {
            this.path = path;
            this.translation = translation;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public String getTranslationKey() {
            return translation;
        }

        public T getDefault() {
            return defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String translation, Integer defaultValue) {
            super(path, translation, defaultValue);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String translation, Boolean defaultValue) {
            super(path, translation, defaultValue);
        }
    }
}
