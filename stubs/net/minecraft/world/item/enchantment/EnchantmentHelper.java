// Stand-in for Minecraft (the host): random enchanting. Applicable enchantments are chosen from the
// random source, their levels grow with the power, and treasure ones come only when allowed. A book
// becomes an enchanted book that stores what was chosen.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BookItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** The enchantments on the stack, or those an enchanted book stores. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        return new LinkedHashMap<>(stack.m_41720_() instanceof EnchantedBookItem ? stack.storedEnchantments() : stack.enchantments());
    }

    public static ItemStack m_220292_(RandomSource random, ItemStack stack, int power, boolean treasure) {
        boolean book = stack.m_41720_() instanceof BookItem || stack.m_41720_() instanceof EnchantedBookItem;
        List<Enchantment> candidates = new ArrayList<>();
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
            if ((treasure || !enchantment.m_6591_()) && (book || enchantment.m_6081_(stack))) candidates.add(enchantment);
        }
        if (candidates.isEmpty() || power < 1) return stack;
        ItemStack result = stack;
        if (stack.m_41720_() instanceof BookItem) {
            // Keeps the book's count. Minecraft makes one enchanted book.
            result = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "enchanted_book")), stack.m_41613_());
        }
        int remaining = power;
        do {
            Enchantment chosen = candidates.get(random.m_188503_(candidates.size()));
            int span = chosen.m_6586_() - chosen.m_44702_();
            int level = chosen.m_44702_() + span * Math.min(remaining, 30) / 30;
            if (result.m_41720_() instanceof EnchantedBookItem) {
                EnchantedBookItem.m_41153_(result, new EnchantmentInstance(chosen, level));
            } else {
                result.m_41663_(chosen, level);
            }
            candidates.removeIf(other -> !chosen.m_44695_(other));
            remaining /= 2;
        } while (!candidates.isEmpty() && random.m_188503_(50) < remaining);
        return result;
    }
}
