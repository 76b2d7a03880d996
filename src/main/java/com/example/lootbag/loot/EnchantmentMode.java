package com.example.lootbag.loot;

/**
 * How an outcome's stack gets enchanted; the editor cycles through the constants in this order.
 */
public enum EnchantmentMode {
    NONE, EXACT, RANDOM, MAX_COMPATIBLE;

    public EnchantmentMode next() {
        // Wraps around: MAX_COMPATIBLE is followed by NONE.
        return values()[(ordinal() + 1) % values().length];
    }
}
