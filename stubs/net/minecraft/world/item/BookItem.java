// Stand-in for Minecraft (the host): the kind of item that enchantments are matched against.
package net.minecraft.world.item;

public class BookItem extends Item {
    public BookItem(Properties properties) {
        super(properties);
    }
}
