// Stand-in for Minecraft (the host): a count of one item with its enchantments (or, on an enchanted
// book, its stored enchantments).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private final Map<Enchantment, Integer> storedEnchantments = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }
    /**
     * Gives null for the empty stack and the item when the count is zero, whereas Minecraft gives
     * air whenever the stack is empty.
     */
    public Item m_41720_() { return item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int amount) { count += amount; }
    public void m_41774_(int amount) { count -= amount; }
    public int m_41741_() { return item.getMaxStackSize(this); }
    public Component m_41786_() { return item.m_41466_(); }
    public void m_41663_(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.enchantments.putAll(enchantments);
        copy.storedEnchantments.putAll(storedEnchantments);
        return copy;
    }

    /** Same item with the same enchantments. */
    public static boolean m_150942_(ItemStack first, ItemStack second) {
        // Compares only enchantments, where Minecraft compares all tag data, such as damage and
        // custom name.
        return first.item == second.item && first.enchantments.equals(second.enchantments)
                && first.storedEnchantments.equals(second.storedEnchantments);
    }

    /** Stand-in only: the enchantments on the item. */
    public Map<Enchantment, Integer> enchantments() { return enchantments; }

    /** Stand-in only: the enchantments an enchanted book stores. */
    public Map<Enchantment, Integer> storedEnchantments() { return storedEnchantments; }

    @Override
    public String toString() {
        if (m_41619_()) return "0 air";
        StringBuilder text = new StringBuilder(count + " " + item);
        Map<Enchantment, Integer> shown = storedEnchantments.isEmpty() ? enchantments : storedEnchantments;
        shown.forEach((enchantment, level) -> text.append(text.indexOf("[") < 0 ? " [" : ", ")
                .append(ForgeRegistries.ENCHANTMENTS.getKey(enchantment).m_135815_()).append(' ').append(level));
        return shown.isEmpty() ? text.toString() : text.append(']').toString();
    }
}
