/*
 * Parses a JSON snapshot with the store's Gson into definitions, wraps them with the editable flag
 * in a session, and opens the browser when the bag id is null or blank, otherwise that bag's pool
 * screen directly.
 */
package com.example.lootbag.client;

import com.example.lootbag.loot.LootDefinitionStore;
import com.example.lootbag.loot.LootDefinitions;

import net.minecraft.client.Minecraft;

public final class ClientLootEditor {
    private ClientLootEditor() {
    }

    public static void open(String json, boolean editable, String selectedBagId) {
        LootDefinitions definitions = LootDefinitionStore.gson().fromJson(json, LootDefinitions.class);
        EditorSession session = new EditorSession(definitions, editable);
        Minecraft minecraft = Minecraft.m_91087_();
        if (selectedBagId == null || selectedBagId.isBlank()) {
            minecraft.m_91152_(new BagBrowserScreen(session));
        } else {
            minecraft.m_91152_(new LootPoolScreen(session, selectedBagId));
        }
    }
}
