// Stand-in for Minecraft (the host): only the members this mod calls.
package net.minecraft;

public enum ChatFormatting {
    GRAY, DARK_GRAY
}
