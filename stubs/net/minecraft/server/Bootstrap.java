// Stand-in for Minecraft (the host): registers the small vanilla set the host brings, a few items,
// enchantments and mob types, into Forge's registries.
package net.minecraft.server;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BookItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.ForgeRegistries;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void m_135870_() {
        if (done) return;
        done = true;
        for (String id : List.of("stone", "coal", "iron_ingot", "gold_ingot", "diamond", "emerald", "netherite_ingot",
                "golden_apple", "enchanted_golden_apple", "experience_bottle", "nether_star", "dragon_breath", "echo_shard")) {
            item(id, new Item(new Item.Properties()));
        }
        item("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
        item("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
        item("diamond_sword", new SwordItem(new Item.Properties().m_41487_(1)));
        item("netherite_sword", new SwordItem(new Item.Properties().m_41487_(1)));
        item("bow", new BowItem(new Item.Properties().m_41487_(1)));
        item("diamond_chestplate", new ArmorItem(new Item.Properties().m_41487_(1)));
        item("book", new BookItem(new Item.Properties()));
        item("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1)));

        enchantment("sharpness", new Enchantment(EnchantmentCategory.WEAPON, 5, false, false, "damage"));
        enchantment("smite", new Enchantment(EnchantmentCategory.WEAPON, 5, false, false, "damage"));
        enchantment("bane_of_arthropods", new Enchantment(EnchantmentCategory.WEAPON, 5, false, false, "damage"));
        enchantment("looting", new Enchantment(EnchantmentCategory.WEAPON, 3, false, false, null));
        enchantment("unbreaking", new Enchantment(EnchantmentCategory.BREAKABLE, 3, false, false, null));
        enchantment("mending", new Enchantment(EnchantmentCategory.BREAKABLE, 1, true, false, "mending_infinity"));
        enchantment("infinity", new Enchantment(EnchantmentCategory.BOW, 1, false, false, "mending_infinity"));
        enchantment("power", new Enchantment(EnchantmentCategory.BOW, 5, false, false, null));
        enchantment("protection", new Enchantment(EnchantmentCategory.ARMOR, 4, false, false, "protection"));
        enchantment("fire_protection", new Enchantment(EnchantmentCategory.ARMOR, 4, false, false, "protection"));
        enchantment("thorns", new Enchantment(EnchantmentCategory.ARMOR, 3, false, false, null));
        enchantment("binding_curse", new Enchantment(EnchantmentCategory.ARMOR, 1, true, true, null));
        enchantment("vanishing_curse", new Enchantment(EnchantmentCategory.BREAKABLE, 1, true, true, null));

        for (String id : List.of("zombie", "skeleton", "creeper", "spider", "cave_spider", "enderman", "blaze", "witch",
                "pillager", "vindicator", "evoker", "husk", "stray", "drowned", "ravager", "piglin_brute", "zombified_piglin",
                "zoglin", "wither_skeleton", "guardian", "elder_guardian", "vex", "silverfish", "warden", "wither")) {
            // Every id in this list is built as a plain Monster, so none has its own class or
            // behaviour, whereas in the game each kind has its own Monster subclass.
            ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), new EntityType<>(Monster::new));
        }
        for (String id : List.of("ghast", "phantom", "slime", "magma_cube", "shulker", "hoglin", "ender_dragon", "pig")) {
            // These become plain Mob instances. In the game pig and hoglin are animals, shulker is
            // a golem, ghast and phantom are flying mobs, and slime, magma cube and ender dragon
            // have their own Mob subclasses, so type checks against those classes do not match
            // here.
            ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), new EntityType<>(Mob::new));
        }
    }

    private static void item(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
    }

    private static void enchantment(String id, Enchantment enchantment) {
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", id), enchantment);
    }
}
