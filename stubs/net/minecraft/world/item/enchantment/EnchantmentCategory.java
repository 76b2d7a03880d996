// Stand-in for Minecraft (the host): which kinds of item an enchantment goes on.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public enum EnchantmentCategory {
    WEAPON, BOW, ARMOR, BREAKABLE;

    public boolean m_7454_(Item item) {
        return switch (this) {
            case WEAPON -> item instanceof SwordItem;
            case BOW -> item instanceof BowItem;
            case ARMOR -> item instanceof ArmorItem;
            // Only swords, bows and armor, whereas Minecraft's BREAKABLE takes any damageable
            // item.
            case BREAKABLE -> item instanceof SwordItem || item instanceof BowItem || item instanceof ArmorItem;
        };
    }
}
