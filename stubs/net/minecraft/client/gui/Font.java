// Stand-in for Minecraft's client (the host): a font with a fixed glyph width.
package net.minecraft.client.gui;

public class Font {
    public final int f_92710_ = 9;

    public int m_92895_(String text) { return text.length() * 6; }
}
