package com.example.lootbag.loot;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pools of several bags keyed by bag id; the JSON form sent to the client and bundled as
 * defaults.
 */
public final class LootDefinitions {
    /**
     * Keeps insertion order, so a snapshot lists the bags in BagType order.
     */
    public Map<String, LootPoolDefinition> bags = new LinkedHashMap<>();
}
