// Stand-in for Forge's ForgeConfigSpec: only the members this mod calls, plus load() in place of Forge's config tracker.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = new LinkedHashMap<>(sectionComments);
    }

    /**
     * Reads the TOML file (missing or unparsable counts as empty), takes each valid value or else its
     * default, then writes the file back with every value and the comments.
     */
    public void load(Path file) {
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                read = new TomlParser().parse(reader);
            } catch (IOException | RuntimeException e) {
                read = null;
            }
        }
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            value.loadFrom(find(read, value.path));
            out.set(value.path, value.get());
        }
        for (ConfigValue<?> value : values) {
            if (value.comment != null) out.setComment(value.path, value.comment);
        }
        sectionComments.forEach((path, comment) -> {
            if (out.contains(path)) out.setComment(path, comment);
        });
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new TomlWriter().write(out, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write config " + file, e);
        }
    }

    private static Object find(UnmodifiableConfig config, List<String> path) {
        Object current = config;
        for (String key : path) {
            if (!(current instanceof UnmodifiableConfig section)) return null;
            current = section.valueMap().get(key);
        }
        return current;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment;

        /** Sets the comment of the next define or push. */
        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            if (pendingComment != null) sectionComments.put(List.copyOf(currentPath), takeComment());
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("pop() without a matching push()");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(pathOf(path), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(path), defaultValue, takeComment(), min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(path), defaultValue, takeComment(), min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            Function<Object, List<? extends T>> adapter = raw -> {
                if (!(raw instanceof List<?> list) || !list.stream().allMatch(elementValidator)) return null;
                @SuppressWarnings("unchecked")
                List<? extends T> copy = (List<? extends T>) Collections.unmodifiableList(new ArrayList<>(list));
                return copy;
            };
            return add(new ConfigValue<>(pathOf(path), defaultValue, takeComment(), adapter));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Unmatched push(): " + currentPath);
            return new ForgeConfigSpec(values, sectionComments);
        }

        private List<String> pathOf(String key) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(key);
            return List.copyOf(path);
        }

        private String takeComment() {
            String comment = pendingComment;
            pendingComment = null;
            return comment;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        /** Turns a value read from the file into T, or null when it is not valid. */
        private final Function<Object, T> adapter;
        private volatile T value;

        private ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> adapter) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.adapter = adapter;
        }

        /** The loaded value; the default while nothing is loaded. */
        public T get() {
            // Forge's get throws an IllegalStateException before its config is loaded instead of
            // giving the default.
            T current = value;
            return current != null ? current : defaultValue;
        }

        /** Sets the value in memory. */
        public void set(T value) {
            // Forge's set also writes the value into the loaded config, so that a later save keeps
            // it.
            this.value = value;
        }

        private void loadFrom(Object raw) {
            T adapted = raw == null ? null : adapter.apply(raw);
            value = adapted != null ? adapted : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, raw -> raw instanceof Integer i && i >= min && i <= max ? i : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, raw -> raw instanceof Number n && n.doubleValue() >= min
                    && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }
}
