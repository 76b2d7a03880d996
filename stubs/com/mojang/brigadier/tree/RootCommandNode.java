// Stand-in for Brigadier (Mojang's command library): only the members this mod calls.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, source -> true);
    }
}
