// Stand-in for Minecraft (the host): a literal or translatable text; translations come from Language.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /**
     * The game merges the format into the existing style, so bold and a colour are both kept; this
     * stub keeps only the last format.
     */
    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = format;
        return this;
    }

    @Override
    public String getString() {
        if (literal != null) return literal;
        String pattern = Language.m_118919_(key);
        if (pattern == null) return key;
        Object[] values = Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        // The game fills in only %s, %n$s and %% itself and falls back to the key on a bad
        // pattern; String.format here takes other specifiers and throws on a mismatch.
        return String.format(pattern, values);
    }

    @Override
    public String toString() {
        return getString();
    }
}
