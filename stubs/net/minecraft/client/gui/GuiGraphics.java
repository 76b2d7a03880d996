// Stand-in for Minecraft's client (the host): keeps the text and item icons a render pass draws, so
// they can be shown without a window.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();
    private final List<ItemStack> items = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int colour) { texts.add(text.getString()); }
    public void m_280137_(Font font, String text, int x, int y, int colour) { texts.add(text); }

    public int m_280488_(Font font, String text, int x, int y, int colour) {
        texts.add(text);
        return x + font.m_92895_(text);
    }

    public void m_280480_(ItemStack stack, int x, int y) { items.add(stack); }
    public PoseStack m_280168_() { return pose; }

    /** Stand-in only: the text drawn, in order. */
    public List<String> texts() { return texts; }

    /** Stand-in only: the item icons drawn, in order. */
    public List<ItemStack> items() { return items; }
}
