// Stand-in for Minecraft (the host): the kind of item that enchantments are matched against.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(Properties properties) {
        super(properties);
    }
}
