// Stand-in for Brigadier (Mojang's command library): only the members this mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the command under the root, merging it into an existing node of the same name. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs a command line (without a leading '/'), matched word by word down the tree. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Each word has to match one node, so an argument never spans a space, unlike Brigadier,
        // where an argument type may read past one.
        for (String word : input.split(" ", -1)) {
            node = match(node, word, source, arguments);
            if (node == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> match(CommandNode<S> node, String word, S source, Map<String, Object> arguments) {
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode && literal.canUse(source)) return literal;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && argument.canUse(source)) {
                StringReader reader = new StringReader(word);
                try {
                    Object value = argument.getType().parse(reader);
                    if (!reader.canRead()) {
                        arguments.put(argument.getName(), value);
                        return argument;
                    }
                } catch (CommandSyntaxException ignored) {
                    // not this argument; try the next one
                }
            }
        }
        return null;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }
}
