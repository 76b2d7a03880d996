// Stand-in for Minecraft (the host): a book that stores enchantments instead of carrying them.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    /** Stores the enchantment; a level already stored stays when it is higher. */
    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        stack.storedEnchantments().merge(instance.f_44947_, instance.f_44948_, Math::max);
    }
}
