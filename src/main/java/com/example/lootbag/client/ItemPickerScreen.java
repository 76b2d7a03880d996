/*
 * Shows the registered items as pages of buttons, filtered by a search box. Each build calls
 * refresh to filter and sort the registry into filtered, then lays out one button for each item on
 * the current page and adds the paging controls. The Search and page buttons change query or page
 * and call rebuild, which runs the build again. Row buttons pass the item's id string to onSelect.
 */
package com.example.lootbag.client;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Lists every registered item, sorted by id, with search and pages. Pressing a row hands the item's
 * id text to onSelect, which decides where to go next; Back and Escape return to the parent with
 * nothing chosen.
 */
public class ItemPickerScreen extends Screen {
    private final Screen parent;
    private final Consumer<String> onSelect;
    /**
     * Only the Search button updates this, and each rebuilt box is filled from it, so a page
     * change keeps the last searched text.
     */
    private String query = "";
    private int page;
    private List<Item> filtered = List.of();
    private EditBox search;

    public ItemPickerScreen(Screen parent, Consumer<String> onSelect) {
        super(Component.m_237113_("Choose Item"));
        this.parent = parent;
        this.onSelect = onSelect;
    }

    @Override
    protected void m_7856_() {
        // Filtering runs before any layout, so the clamp in refresh pulls a page that is past the
        // end of a shorter result list back into range before the rows are placed.
        refresh();
        int center = f_96543_ / 2;
        search = new EditBox(f_96547_, center - 155, 38, 235, 20, Component.m_237113_("Search"));
        search.m_94144_(query);
        search.m_94199_(100);
        m_142416_(search);
        m_142416_(Button.m_253074_(Component.m_237113_("Search"), button -> {
            query = search.m_94155_().trim();
            page = 0;
            rebuild();
        }).m_252987_(center + 85, 38, 70, 20).m_253136_());

        // With a height of 350, pageSize is (350 - 140) / 23 = 9, so page 2 shows indexes 18 to
        // 26, and fewer when the list ends sooner.
        int pageSize = pageSize();
        int first = page * pageSize;
        int last = Math.min(first + pageSize, filtered.size());
        for (int index = first; index < last; index++) {
            Item item = filtered.get(index);
            String id = String.valueOf(ForgeRegistries.ITEMS.getKey(item));
            // Rows are 23 pixels apart starting at 68; the render method draws each icon at 70
            // plus the same offset, so the icon sits inside its row.
            int y = 68 + (index - first) * 23;
            m_142416_(Button.m_253074_(Component.m_237113_(new ItemStack(item).m_41786_().getString() + " (" + id + ")"),
                    button -> onSelect.accept(id)).m_252987_(center - 155, y, 310, 20).m_253136_());
        }

        // With 20 items and 9 rows, (20 - 1) / 9 = 2 and the label reads "1 / 3"; an empty list
        // gives 0 and the label reads "1 / 1".
        int maxPage = Math.max(0, (filtered.size() - 1) / pageSize);
        int pageY = f_96544_ - 58;
        Button previous = m_142416_(Button.m_253074_(Component.m_237113_("‹"), button -> {
            page = Math.max(0, page - 1);
            rebuild();
        }).m_252987_(center - 60, pageY, 25, 20).m_253136_());
        previous.f_93623_ = page > 0;
        // The label is a button with an empty action and its flag cleared below, so it only shows
        // the page.
        Button pageLabel = m_142416_(Button.m_253074_(Component.m_237113_(page + 1 + " / " + (maxPage + 1)), button -> {
        }).m_252987_(center - 30, pageY, 60, 20).m_253136_());
        pageLabel.f_93623_ = false;
        Button next = m_142416_(Button.m_253074_(Component.m_237113_("›"), button -> {
            page = Math.min(maxPage, page + 1);
            rebuild();
        }).m_252987_(center + 35, pageY, 25, 20).m_253136_());
        next.f_93623_ = page < maxPage;

        m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> m_7379_())
                .m_252987_(center - 45, f_96544_ - 32, 90, 20).m_253136_());
    }

    /**
     * Matches the query against the id and the display name, ignoring case.
     */
    private void refresh() {
        // The needle is lower-cased, and display names are lower-cased before matching, so
        // "DIAMOND" finds an item named "Diamond Sword".
        String needle = query.toLowerCase(Locale.ROOT);
        filtered = ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> {
                    ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
                    // Items with no registry key are dropped; a blank needle keeps every other
                    // item.
                    return id != null && (needle.isBlank() || id.toString().contains(needle)
                            || new ItemStack(item).m_41786_().getString().toLowerCase(Locale.ROOT).contains(needle));
                })
                .sorted(Comparator.comparing(item -> String.valueOf(ForgeRegistries.ITEMS.getKey(item))))
                .toList();
        // Keeps the page within the new result count, for example page 5 becomes page 0 when the
        // search leaves only 3 items.
        page = Math.min(page, Math.max(0, (filtered.size() - 1) / pageSize()));
    }

    private void rebuild() {
        m_169413_();
        m_7856_();
    }

    private int pageSize() {
        // Leaves 140 pixels for the header and footer, and never returns fewer than one row, so
        // the divisions by pageSize can't divide by zero on a very short window.
        return Math.max(1, (f_96544_ - 140) / 23);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 18, 0xFFFFFF);
        if (filtered.isEmpty()) graphics.m_280137_(f_96547_, "No items found", f_96543_ / 2, 90, 0xAAAAAA);
        int first = page * pageSize();
        int last = Math.min(first + pageSize(), filtered.size());
        for (int index = first; index < last; index++) {
            // Icons go at center - 177, just to the left of the row buttons, which start at center
            // - 155.
            graphics.m_280480_(new ItemStack(filtered.get(index)), f_96543_ / 2 - 177, 70 + (index - first) * 23);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Returns to the parent without calling onSelect, so nothing is chosen.
        f_96541_.m_91152_(parent);
    }
}
