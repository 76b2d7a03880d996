// Stand-in for Minecraft (the host): an enchantment, registered in ForgeRegistries.ENCHANTMENTS. Two
// enchantments of the same exclusion group (such as sharpness and smite) exclude each other.
package net.minecraft.world.item.enchantment;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantment {
    private final EnchantmentCategory category;
    private final int maxLevel;
    private final boolean treasure;
    private final boolean curse;
    @Nullable
    private final String exclusionGroup;

    public Enchantment(EnchantmentCategory category, int maxLevel, boolean treasure, boolean curse, @Nullable String exclusionGroup) {
        this.category = category;
        this.maxLevel = maxLevel;
        this.treasure = treasure;
        this.curse = curse;
        this.exclusionGroup = exclusionGroup;
    }

    public int m_44702_() { return 1; }
    public int m_6586_() { return maxLevel; }
    public boolean m_6591_() { return treasure; }
    public boolean m_6589_() { return curse; }

    /**
     * An unregistered enchantment gives enchantment.unregistered, where Minecraft gives
     * enchantment.unregistered_sadface.
     */
    public String m_44704_() {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    public boolean m_6081_(ItemStack stack) {
        return !stack.m_41619_() && category.m_7454_(stack.m_41720_());
    }

    public boolean m_44695_(Enchantment other) {
        return this != other && (exclusionGroup == null || !Objects.equals(exclusionGroup, other.exclusionGroup));
    }
}
