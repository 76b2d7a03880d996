// Stand-in for Brigadier (Mojang's command library): only the members this mod calls.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final String text;

    public Suggestion(String text) {
        this.text = text;
    }
}
