// Stand-in for Minecraft's client (the host): no window; it holds the open screen, initialised at a
// fixed GUI size, and the player this client plays as in the same process.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 320;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font f_91062_ = new Font();
    @Nullable
    public Screen f_91080_;
    /** The player of this client; the stand-in plays the server's player directly. */
    @Nullable
    public ServerPlayer f_91074_;

    public static Minecraft m_91087_() { return INSTANCE; }

    /**
     * The old screen is not told it closes, unlike Minecraft.
     */
    public void m_91152_(@Nullable Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
