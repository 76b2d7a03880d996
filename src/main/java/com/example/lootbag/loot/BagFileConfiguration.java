/*
 * Holds one bag's file settings: enabled flag, drop chance, dimension multipliers, stack size and
 * loot pool. BagTomlCodec fills it on read and writes it out, and copy builds a second instance
 * field by field.
 */
package com.example.lootbag.loot;

public final class BagFileConfiguration {
    public static final int CURRENT_VERSION = 2;

    public int version = CURRENT_VERSION;
    public boolean enabled = true;
    public double dropChance;
    public double netherDropMultiplier = 1.0;
    public double endDropMultiplier = 1.0;
    public int bagStackSize = 16;
    public LootPoolDefinition loot = new LootPoolDefinition();
    /**
     * Set by BagTomlCodec.read for an older version or a missing bagStackSize key; never written
     * to the file.
     */
    boolean rewriteRequired;

    public BagFileConfiguration copy() {
        BagFileConfiguration copy = new BagFileConfiguration();
        copy.version = version;
        copy.enabled = enabled;
        copy.dropChance = dropChance;
        copy.netherDropMultiplier = netherDropMultiplier;
        copy.endDropMultiplier = endDropMultiplier;
        copy.bagStackSize = bagStackSize;
        copy.loot = loot.copy();
        copy.rewriteRequired = rewriteRequired;
        return copy;
    }
}
