// Stand-in for Minecraft (the host): the kind of item that enchantments are matched against.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
