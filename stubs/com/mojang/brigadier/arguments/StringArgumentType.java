// Stand-in for Brigadier (Mojang's command library): only the members this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Only the single-word kind: one unquoted word of [0-9A-Za-z_\-.+]. */
public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String word = reader.readUnquotedString();
        // Empty word throws here; Brigadier returns it empty.
        if (word.isEmpty()) throw new CommandSyntaxException("Expected a word");
        return word;
    }
}
