package com.example.lootbag.loot;

import javax.annotation.Nullable;

/**
 * Stack size of each bag tier in BagType order; set by the store on the server and by
 * BagStackSizesPacket on the client.
 */
public final class BagStackSizes {
    /**
     * Same as the bagStackSize default of BagFileConfiguration and the codec.
     */
    private static final int DEFAULT = 16;
    /**
     * Null until the first set, and get answers DEFAULT until then; set stores a clone, so later
     * changes to the caller's array do not reach it.
     */
    private static volatile int[] values;

    private BagStackSizes() {}

    public static int get(@Nullable BagType bag) {
        int[] current = values;
        return bag == null || current == null ? DEFAULT : current[bag.ordinal()];
    }

    public static void set(int[] values) {
        BagStackSizes.values = values.clone();
    }
}
