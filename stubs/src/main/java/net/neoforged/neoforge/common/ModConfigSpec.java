// Stand-in for NeoForge's ModConfigSpec (NeoForge is not served by any registry). The builder records each value's
// path under the pushed sections, its comment and default (and range); a value answers get() only once a config
// has been accepted, and throws IllegalStateException before that, as NeoForge's does.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    private final Map<List<String>, String> sectionComments;
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(Map<List<String>, String> sectionComments, List<ConfigValue<?>> values) {
        this.sectionComments = sectionComments;
        this.values = values;
    }

    /**
     * Brings a loaded config in line with the spec, as NeoForge does: a missing or unreadable value is set to its
     * default, an out-of-range number to the nearest end of its range, and every comment to the spec's. Returns
     * one line for each value that was corrected.
     */
    public List<String> correct(CommentedConfig config) {
        List<String> corrections = new ArrayList<>();
        for (ConfigValue<?> value : this.values) {
            Object raw = config.get(value.path);
            Object corrected = value.correct(raw);
            if (!corrected.equals(raw)) {
                config.set(value.path, corrected);
                corrections.add(String.join(".", value.path) + ": " + raw + " -> " + corrected);
            }
            config.setComment(value.path, value.comment);
        }
        this.sectionComments.forEach(config::setComment);
        return corrections;
    }

    /** Binds every value to a corrected config; from then on get() answers from it. */
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : this.values)
            value.accept(config.get(value.path));
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            this.currentPath.add(section);
            if (this.comment != null)
                this.sectionComments.put(List.copyOf(this.currentPath), this.takeComment());
            return this;
        }

        public Builder pop() {
            this.currentPath.remove(this.currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return this.add(new BooleanValue(this.path(name), this.takeComment(), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            String comment = this.takeComment();
            String range = "Range: " + min + " ~ " + max;
            return this.add(new IntValue(this.path(name), comment == null ? range : comment + "\n" + range,
                    defaultValue, min, max));
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T handles = consumer.apply(this);
            return Pair.of(handles, new ModConfigSpec(this.sectionComments, this.values));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(this.currentPath);
            path.add(name);
            return List.copyOf(path);
        }

        private String takeComment() {
            String taken = this.comment;
            this.comment = null;
            return taken;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            this.values.add(value);
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        protected final T defaultValue;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
        }

        public T get() {
            if (this.value == null)
                throw new IllegalStateException("Cannot get config value " + String.join(".", this.path)
                        + " before the config is loaded");
            return this.value;
        }

        /** The value to keep for what the file holds: the same object when it is valid. */
        abstract T correct(Object raw);

        void accept(Object raw) {
            this.value = this.correct(raw);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        Boolean correct(Object raw) {
            return raw instanceof Boolean b ? b : this.defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Object raw) {
            if (!(raw instanceof Integer i))
                return this.defaultValue;
            return i < this.min ? this.min : i > this.max ? this.max : i;
        }
    }
}
