/*
 * Shows every registered enchantment that can go on the draft's item, or is already chosen, and
 * lets the user pick them and their levels for the draft's exactEnchantments map. The search text
 * is matched against each registry id and translated name, the results are sorted by id, and they
 * are split into pages. Each click changes the draft in place and then calls rebuild, which clears
 * the widgets and reruns m_7856_. Because m_7856_ calls refresh first, filtered and page are
 * worked out again before any row is laid out. Closing only switches back to parent, since the
 * draft already holds every change.
 */
package com.example.lootbag.client;

import com.example.lootbag.loot.LootEntryDefinition;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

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

public class EnchantmentPickerScreen extends Screen {
    private static final String FOOTER_TEXT = "Only enchantments applicable to this item are shown. Incompatible combinations cannot be added.";

    private final Screen parent;
    private final LootEntryDefinition draft;
    /**
     * Only the Search button copies the box text into query, so typing alone does not filter the
     * list.
     */
    private String query = "";
    private int page;
    private List<Enchantment> filtered = List.of();
    private EditBox search;

    public EnchantmentPickerScreen(Screen parent, LootEntryDefinition draft) {
        super(Component.m_237113_("Exact Enchantments"));
        this.parent = parent;
        this.draft = draft;
    }

    @Override
    protected void m_7856_() {
        // Must run before the row loop, because both the rows and the paging read filtered and the
        // clamped page.
        refresh();

        int center = f_96543_ / 2;
        search = new EditBox(f_96547_, center - 155, 38, 235, 20, Component.m_237113_("Search"));
        // The box is made anew on every rebuild, so the last query is put back into it here.
        search.m_94144_(query);
        search.m_94199_(100);
        m_142416_(search);

        m_142416_(Button.m_253074_(Component.m_237113_("Search"), button -> {
            query = search.m_94155_().trim();
            page = 0;
            rebuild();
        }).m_252987_(center + 85, 38, 70, 20).m_253136_());

        int pageSize = pageSize();
        int first = page * pageSize;
        int last = Math.min(first + pageSize, filtered.size());
        // Shows one page of filtered; for example, with height 300 the page size is (300 - 140) /
        // 23 = 6, so page 1 covers indices 6 to 11.
        for (int index = first; index < last; index++) {
            Enchantment enchantment = filtered.get(index);
            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
            if (id == null) {
                continue;
            }

            int y = 68 + (index - first) * 23;
            boolean selected = draft.exactEnchantments.containsKey(id.toString());
            // Rows not yet chosen show m_44702_, which is the level a toggle stores.
            int level = selected ? draft.exactEnchantments.get(id.toString()) : enchantment.m_44702_();
            String label = (selected ? "✓ " : "＋ ") + Component.m_237115_(enchantment.m_44704_()).getString() + " " + level;

            m_142416_(Button.m_253074_(Component.m_237113_(label), button -> {
                if (draft.exactEnchantments.containsKey(id.toString())) {
                    draft.exactEnchantments.remove(id.toString());
                } else if (isCompatibleWithSelected(enchantment)) {
                    draft.exactEnchantments.put(id.toString(), enchantment.m_44702_());
                }
                rebuild();
            }).m_252987_(center - 180, y, 295, 20).m_253136_());

            Button minus = m_142416_(Button.m_253074_(Component.m_237113_("−"), button -> {
                int current = draft.exactEnchantments.getOrDefault(id.toString(), enchantment.m_44702_());
                // The level never drops below m_44702_; plus clamps at m_6586_ the same way. Both
                // buttons take f_93623_ from selected.
                draft.exactEnchantments.put(id.toString(), Math.max(enchantment.m_44702_(), current - 1));
                rebuild();
            }).m_252987_(center + 120, y, 28, 20).m_253136_());

            Button plus = m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> {
                int current = draft.exactEnchantments.getOrDefault(id.toString(), enchantment.m_44702_());
                draft.exactEnchantments.put(id.toString(), Math.min(enchantment.m_6586_(), current + 1));
                rebuild();
            }).m_252987_(center + 151, y, 28, 20).m_253136_());
            minus.f_93623_ = selected;
            plus.f_93623_ = selected;
        }

        // Works out the last page index; for example, 13 entries at 6 a page give 12 / 6 = 2, so
        // three pages. An empty list gives -1 / 6 = 0, since Java division truncates.
        int maxPage = Math.max(0, (filtered.size() - 1) / pageSize);
        if (!filtered.isEmpty() && maxPage > 0) {
            int pageY = f_96544_ - 58;
            Button previous = m_142416_(Button.m_253074_(Component.m_237113_("‹"), button -> {
                page = Math.max(0, page - 1);
                rebuild();
            }).m_252987_(center - 60, pageY, 25, 20).m_253136_());
            previous.f_93623_ = page > 0;
            // Shows "page / total" and has f_93623_ set false, so clicking it does nothing.
            Button pageLabel = m_142416_(Button.m_253074_(Component.m_237113_(page + 1 + " / " + (maxPage + 1)), button -> {
            }).m_252987_(center - 30, pageY, 60, 20).m_253136_());
            pageLabel.f_93623_ = false;
            Button next = m_142416_(Button.m_253074_(Component.m_237113_("›"), button -> {
                // maxPage is captured when the layout is built, and the rebuild after a click
                // works it out again.
                page = Math.min(maxPage, page + 1);
                rebuild();
            }).m_252987_(center + 35, pageY, 25, 20).m_253136_());
            next.f_93623_ = page < maxPage;
        }

        m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_())
                .m_252987_(center - 45, f_96544_ - 32, 90, 20).m_253136_());
    }

    private void refresh() {
        ResourceLocation itemId = ResourceLocation.m_135820_(draft.item);
        Item item = itemId == null ? null : ForgeRegistries.ITEMS.getValue(itemId);
        // An id that fails to parse or is not registered gives the empty stack, so only
        // enchantments already in the draft pass the next filter.
        ItemStack stack = item == null ? ItemStack.f_41583_ : new ItemStack(item);
        String needle = query.toLowerCase(Locale.ROOT);

        filtered = ForgeRegistries.ENCHANTMENTS.getValues().stream()
                .filter(enchantment -> {
                    ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
                    // Chosen enchantments are always kept so they can still be removed. Otherwise
                    // an enchanted book accepts every enchantment and any other item only the ones
                    // whose m_6081_ accepts the stack.
                    return id != null && (draft.exactEnchantments.containsKey(id.toString()) || !stack.m_41619_()
                            && (item instanceof EnchantedBookItem || enchantment.m_6081_(stack)));
                })
                .filter(enchantment -> {
                    ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
                    String name = Component.m_237115_(enchantment.m_44704_()).getString();
                    return needle.isBlank()
                            || id != null && id.toString().toLowerCase(Locale.ROOT).contains(needle)
                            || name.toLowerCase(Locale.ROOT).contains(needle);
                })
                .sorted(Comparator.comparing(enchantment -> String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment))))
                .toList();
        // Pulls page back when the list shrinks; for example, being on page 3 and then matching 4
        // entries puts page at 0.
        page = Math.min(page, Math.max(0, (filtered.size() - 1) / pageSize()));
    }

    /**
     * Ids in the draft that do not parse or resolve are skipped rather than counted as conflicts.
     */
    private boolean isCompatibleWithSelected(Enchantment candidate) {
        for (String idText : draft.exactEnchantments.keySet()) {
            ResourceLocation id = ResourceLocation.m_135820_(idText);
            Enchantment selected = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (selected != null && !candidate.m_44695_(selected)) {
                return false;
            }
        }
        return true;
    }

    private void rebuild() {
        m_169413_();
        m_7856_();
    }

    private int pageSize() {
        // The floor of 1 keeps the page division from hitting zero on very short windows.
        return Math.max(1, (f_96544_ - 140) / 23);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 18, 0xFFFFFF);

        if (filtered.isEmpty()) {
            String emptyMessage = query.isBlank()
                    ? "No applicable enchantments found"
                    : "No enchantments found";
            int listBottom = f_96544_ - 65;
            // Centres the message between the first row at 68 and height - 65, never above the
            // first row.
            int emptyY = 68 + Math.max(0, (listBottom - 68 - f_96547_.f_92710_) / 2);
            graphics.m_280137_(f_96547_, emptyMessage, f_96543_ / 2, emptyY, 0xAAAAAA);
        }

        drawFittedFooter(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawFittedFooter(GuiGraphics graphics) {
        int textWidth = Math.max(1, f_96547_.m_92895_(FOOTER_TEXT));
        int availableWidth = Math.max(1, f_96543_ - 20);
        // Shrinks the footer only when it is too wide; for example, text 600 wide in a 420 window
        // gives 400 / 600, a scale of about 0.67. It is never enlarged.
        float scale = Math.min(1.0F, (float) availableWidth / textWidth);

        // The push and pop around the translate and scale keep the transform from reaching the
        // widgets drawn afterwards.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_96543_ / 2.0F, f_96544_ - 14.0F, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280137_(f_96547_, FOOTER_TEXT, 0, 0, 0x888888);
        graphics.m_280168_().m_85849_();
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }
}
