// Stand-in for NeoForge's ModConfigSpec: values held in memory; no TOML file is read or written.
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    public static class Builder {
        public ConfigValue<Boolean> define(String path, boolean defaultValue) { return new ConfigValue<>(defaultValue); }
        /**
         * Min and max are ignored; NeoForge's spec checks loaded values against the range.
         */
        public ConfigValue<Integer> defineInRange(String path, int defaultValue, int min, int max) { return new ConfigValue<>(defaultValue); }
        public ConfigValue<Double> defineInRange(String path, double defaultValue, double min, double max) { return new ConfigValue<>(defaultValue); }
        /**
         * The element validator is ignored as well.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) { return new ConfigValue<>(defaultValue); }
        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private T value;

        ConfigValue(T value) { this.value = value; }
        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }
}
