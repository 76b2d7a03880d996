// Stand-in for Minecraft (the host): the kind of item that enchantments are matched against.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
