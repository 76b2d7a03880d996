package com.example.lootbag.loot;

import java.util.ArrayList;
import java.util.List;

/**
 * One bag's loot: each opening gives minRolls to maxRolls stacks, each picked from the entries by
 * weight.
 */
public final class LootPoolDefinition {
    public int minRolls = 1;
    public int maxRolls = 1;
    /**
     * When false, each outcome can be given at most once per opening.
     */
    public boolean allowDuplicates = true;
    public List<LootEntryDefinition> entries = new ArrayList<>();

    public LootPoolDefinition copy() {
        LootPoolDefinition copy = new LootPoolDefinition();
        copy.minRolls = minRolls;
        copy.maxRolls = maxRolls;
        copy.allowDuplicates = allowDuplicates;
        for (LootEntryDefinition entry : entries) copy.entries.add(entry.copy());
        return copy;
    }

    /**
     * Counts every entry, including any the generator leaves out as unregistered.
     */
    public int totalWeight() {
        int total = 0;
        for (LootEntryDefinition entry : entries) total += entry.weight;
        return total;
    }
}
