/*
 * Pairs loot definitions with whether the editor screens may edit them.
 */
package com.example.lootbag.client;

import com.example.lootbag.loot.LootDefinitions;

public record EditorSession(LootDefinitions definitions, boolean editable) {
}
