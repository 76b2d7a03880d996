/*
 * Lists the enchantments that pass an item filter and a treasure filter for one loot entry's item,
 * with a search box and paging. refresh recomputes the compatible and filtered lists from the
 * entry and the current query, and init lays out one label row per enchantment on the current
 * page. Each search or page change goes through rebuild, which runs m_169413_ and then init again,
 * so refresh runs on every layout. The query and page fields survive each rebuild and carry the
 * state between layouts, and closing returns to the parent screen.
 */
package com.example.lootbag.client;

import com.example.lootbag.loot.LootEntryDefinition;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

public class CompatibleEnchantmentsScreen extends Screen {
    private final Screen parent;
    private final LootEntryDefinition entry;
    private EditBox search;
    /**
     * Last submitted search text; the box is refilled from it on each layout, so unsubmitted
     * typing is replaced when the page changes.
     */
    private String query = "";
    private int page;
    /**
     * Enchantments passing the item and treasure filters; conflicts are looked up only among
     * these.
     */
    private List<Enchantment> compatible = List.of();
    /**
     * Compatible enchantments matching the query, sorted by registry id; the pages show this list.
     */
    private List<Enchantment> filtered = List.of();

    public CompatibleEnchantmentsScreen(Screen parent, LootEntryDefinition entry) {
        super(Component.m_237113_("Possible Random Enchantments"));
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    protected void m_7856_() {
        // Runs first so filtered and the clamped page are current before any rows are placed.
        refresh();
        int centerX = this.f_96543_ / 2;
        search = new EditBox(this.f_96547_, centerX - 155, 38, 235, 20, Component.m_237113_("Search"));
        search.m_94144_(query);
        search.m_94199_(100);
        this.m_142416_(search);
        this.m_142416_(Button.m_253074_(Component.m_237113_("Search"), b -> {
            // Only this button applies the query, trimmed, and it jumps back to the first page.
            query = search.m_94155_().trim();
            page = 0;
            rebuild();
        }).m_252987_(centerX + 85, 38, 70, 20).m_253136_());

        int rows = pageSize();
        int start = page * rows;
        int end = Math.min(start + rows, filtered.size());
        // Only the current page's slice is laid out; with 6 rows, the second page shows indices 6
        // to 11, spaced 23 px apart from y 68.
        for (int index = start; index < end; index++) {
            Enchantment enchantment = filtered.get(index);
            int y = 68 + (index - start) * 23;
            String conflicts = conflictSummary(enchantment);
            // The level part reads level 1 when both level values match and level 1–5 when they
            // differ, followed by optional treasure and conflict notes.
            String text = Component.m_237115_(enchantment.m_44704_()).getString()
                    + " • level " + enchantment.m_44702_()
                    + (enchantment.m_6586_() == enchantment.m_44702_() ? "" : "–" + enchantment.m_6586_())
                    + (enchantment.m_6591_() ? " • treasure" : "")
                    + (conflicts.isBlank() ? "" : " • conflicts: " + conflicts);
            // Each row is a button with an empty press action and f_93623_ set to false, serving
            // as a line of text.
            Button row = this.m_142416_(Button.m_253074_(Component.m_237113_(text), b -> {
            }).m_252987_(centerX - 180, y, 360, 20).m_253136_());
            row.f_93623_ = false;
        }

        // 13 matches at 6 rows give maxPage 2, shown as 1 / 3; with no matches, (0 - 1) / 6
        // truncates to 0, so the indicator reads 1 / 1.
        int maxPage = Math.max(0, (filtered.size() - 1) / rows);
        int bottom = this.f_96544_ - 58;
        this.m_142416_(Button.m_253074_(Component.m_237113_("‹"), b -> {
            page = Math.max(0, page - 1);
            rebuild();
        }).m_252987_(centerX - 60, bottom, 25, 20).m_253136_());
        Button indicator = this.m_142416_(Button.m_253074_(Component.m_237113_((page + 1) + " / " + (maxPage + 1)), b -> {
        }).m_252987_(centerX - 30, bottom, 60, 20).m_253136_());
        indicator.f_93623_ = false;
        this.m_142416_(Button.m_253074_(Component.m_237113_("›"), b -> {
            page = Math.min(maxPage, page + 1);
            rebuild();
        }).m_252987_(centerX + 35, bottom, 25, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> this.m_7379_())
                .m_252987_(centerX - 45, this.f_96544_ - 32, 90, 20).m_253136_());
    }

    private void refresh() {
        // An id that does not parse or names no item leaves the probe empty, and the first filter
        // then drops every enchantment.
        ResourceLocation itemId = ResourceLocation.m_135820_(entry.item);
        Item item = itemId == null ? null : ForgeRegistries.ITEMS.getValue(itemId);
        ItemStack probe = item == null ? ItemStack.f_41583_ : new ItemStack(item);
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        // Enchanted books keep every enchantment, other items keep those whose m_6081_ accepts the
        // probe stack, and treasure ones stay only when the entry allows them.
        compatible = ForgeRegistries.ENCHANTMENTS.getValues().stream()
                .filter(enchantment -> !probe.m_41619_()
                        && ((item instanceof EnchantedBookItem) || enchantment.m_6081_(probe)))
                .filter(enchantment -> entry.allowTreasure || !enchantment.m_6591_())
                .toList();
        filtered = compatible.stream()
                .filter(enchantment -> {
                    ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
                    String name = Component.m_237115_(enchantment.m_44704_()).getString();
                    // A blank query keeps everything; otherwise a case-insensitive match on either
                    // the registry id or the translated name is enough.
                    return lowerQuery.isBlank()
                            || id != null && id.toString().toLowerCase(Locale.ROOT).contains(lowerQuery)
                            || name.toLowerCase(Locale.ROOT).contains(lowerQuery);
                })
                .sorted(Comparator.comparing(enchantment -> String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment))))
                .toList();
        // Pulls the page back after the list shrinks, for example from page index 4 to 1 when 8
        // matches remain at 6 rows.
        page = Math.min(page, Math.max(0, (filtered.size() - 1) / pageSize()));
    }

    private String conflictSummary(Enchantment enchantment) {
        // Up to three other compatible enchantments for which m_44695_ returns false, sorted by
        // translated name and joined with commas; an empty result hides the conflicts note.
        return compatible.stream()
                .filter(other -> other != enchantment && !enchantment.m_44695_(other))
                .map(other -> Component.m_237115_(other.m_44704_()).getString())
                .sorted()
                .limit(3)
                .collect(Collectors.joining(", "));
    }

    private int pageSize() {
        // Rows that fit between the header and the bottom controls, never fewer than one; a 300 px
        // tall screen gives (300 - 140) / 23 = 6.
        return Math.max(1, (this.f_96544_ - 140) / 23);
    }

    private void rebuild() {
        this.m_169413_();
        this.m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 18, 0xFFFFFF);
        graphics.m_280137_(this.f_96547_,
                "This lists every enchantment that random enchanting can choose for this item.",
                this.f_96543_ / 2, this.f_96544_ - 12, 0x888888);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }
}
