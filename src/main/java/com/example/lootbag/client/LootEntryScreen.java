/*
 * Edits one loot outcome draft: its item, stack counts, weight, enchantment mode and the options
 * for that mode. The item picker, the exact enchantment picker and the compatible enchantments
 * screen all return to this screen, which then rebuilds its widgets from the draft. Every button
 * that changes the draft or leaves the screen calls capture first, so typed numbers reach the
 * draft before the fields are made again. Apply checks the draft by wrapping it in a one-entry
 * LootPoolDefinition for LootValidation, passes a copy to onSave and returns to parent. Cancel and
 * Back only return.
 */
package com.example.lootbag.client;

import com.example.lootbag.loot.EnchantmentMode;
import com.example.lootbag.loot.LootEntryDefinition;
import com.example.lootbag.loot.LootPoolDefinition;
import com.example.lootbag.loot.LootValidation;

import java.util.List;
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

public class LootEntryScreen extends Screen {
    private final Screen parent;
    private final LootEntryDefinition draft;
    /**
     * When false, the fields cannot be edited and the item, mode, exact and treasure buttons are
     * inactive. Possible enchantments stays usable, and Apply is not added.
     */
    private final boolean editable;
    private final Consumer<LootEntryDefinition> onSave;
    private EditBox minCount, maxCount, weight, minPower, maxPower;
    /**
     * Holds the last parse or validation message; it is drawn in red while it is not blank.
     */
    private String status = "";

    public LootEntryScreen(Screen parent, LootEntryDefinition draft, boolean editable, Consumer<LootEntryDefinition> onSave) {
        super(Component.m_237113_(editable ? "Edit Loot Outcome" : "Loot Outcome"));
        this.parent = parent;
        this.draft = draft;
        this.editable = editable;
        this.onSave = onSave;
    }

    @Override
    protected void m_7856_() {
        int left = f_96543_ / 2 - 150;
        minCount = numberField(left, 72, 140, String.valueOf(draft.minCount));
        maxCount = numberField(left + 160, 72, 140, String.valueOf(draft.maxCount));
        weight = numberField(left, 108, 140, String.valueOf(draft.weight));
        minPower = numberField(left, 144, 140, String.valueOf(draft.minEnchantPower));
        maxPower = numberField(left + 160, 144, 140, String.valueOf(draft.maxEnchantPower));
        setEditable(editable);
        // The power fields are always created, even when hidden, because capture reads all five
        // fields.
        minPower.f_93624_ = draft.enchantmentMode == EnchantmentMode.RANDOM;
        maxPower.f_93624_ = draft.enchantmentMode == EnchantmentMode.RANDOM;

        Button selectedItem = m_142416_(Button.m_253074_(Component.m_237113_(itemName()), button -> openItemPicker())
                .m_252987_(left + 24, 36, 326, 20).m_253136_());
        selectedItem.f_93623_ = editable;

        Button mode = m_142416_(Button.m_253074_(Component.m_237113_("Mode: " + modeName()), button -> {
            // The result of capture is not checked here, so the mode changes even when a field
            // fails to parse, and status then shows why.
            capture();
            draft.enchantmentMode = draft.enchantmentMode.next();
            rebuild();
        }).m_252987_(left + 160, 108, 140, 20).m_253136_());
        mode.f_93623_ = editable;

        Button exact = m_142416_(Button.m_253074_(Component.m_237113_("Exact enchantments (" + draft.exactEnchantments.size() + ")"), button -> {
            capture();
            f_96541_.m_91152_(new EnchantmentPickerScreen(this, draft));
        }).m_252987_(left + 65, 174, 170, 20).m_253136_());
        exact.f_93624_ = draft.enchantmentMode == EnchantmentMode.EXACT;
        exact.f_93623_ = editable;

        Button treasure = m_142416_(Button.m_253074_(Component.m_237113_("Treasure: " + (draft.allowTreasure ? "Allowed" : "Blocked")), button -> {
            capture();
            draft.allowTreasure = !draft.allowTreasure;
            rebuild();
        }).m_252987_(left, 174, 145, 20).m_253136_());
        treasure.f_93624_ = draft.enchantmentMode == EnchantmentMode.RANDOM;
        treasure.f_93623_ = editable;

        Button possible = m_142416_(Button.m_253074_(Component.m_237113_("Possible enchantments..."), button -> {
            capture();
            f_96541_.m_91152_(new CompatibleEnchantmentsScreen(this, draft));
        }).m_252987_(left + 155, 174, 145, 20).m_253136_());
        possible.f_93624_ = draft.enchantmentMode == EnchantmentMode.RANDOM;

        if (editable) {
            m_142416_(Button.m_253074_(Component.m_237113_("Apply outcome"), button -> apply())
                    .m_252987_(f_96543_ / 2 - 105, f_96544_ - 32, 100, 20).m_253136_());
        }
        m_142416_(Button.m_253074_(Component.m_237113_(editable ? "Cancel" : "Back"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 + 5, f_96544_ - 32, 100, 20).m_253136_());
    }

    private void openItemPicker() {
        capture();
        // The callback stores the chosen item id and switches back to this screen, whose m_7856_
        // then reads the new item.
        f_96541_.m_91152_(new ItemPickerScreen(this, selected -> {
            draft.item = selected;
            f_96541_.m_91152_(this);
        }));
    }

    private EditBox numberField(int x, int y, int fieldWidth, String value) {
        EditBox box = new EditBox(f_96547_, x, y, fieldWidth, 20, Component.m_237119_());
        // Seven digits at most, with no sign, always fit in an int. An empty field passes the
        // filter but makes capture fail.
        box.m_94199_(7);
        box.m_94153_(text -> text.matches("\\d*"));
        box.m_94144_(value);
        m_142416_(box);
        return box;
    }

    private void setEditable(boolean value) {
        minCount.m_94186_(value);
        maxCount.m_94186_(value);
        weight.m_94186_(value);
        minPower.m_94186_(value);
        maxPower.m_94186_(value);
    }

    private String modeName() {
        return switch (draft.enchantmentMode) {
            case NONE -> "None";
            case EXACT -> "Exact";
            case RANDOM -> "Random";
            case MAX_COMPATIBLE -> "Maximum compatible";
        };
    }

    /**
     * Fields are parsed in order and the first failure stops the rest, so fields before it keep
     * their new values.
     */
    private boolean capture() {
        try {
            draft.minCount = Integer.parseInt(minCount.m_94155_().trim());
            draft.maxCount = Integer.parseInt(maxCount.m_94155_().trim());
            draft.weight = Integer.parseInt(weight.m_94155_().trim());
            draft.minEnchantPower = Integer.parseInt(minPower.m_94155_().trim());
            draft.maxEnchantPower = Integer.parseInt(maxPower.m_94155_().trim());
            status = "";
            return true;
        } catch (NumberFormatException exception) {
            status = "Counts, weight, and power must be whole numbers.";
            return false;
        }
    }

    private void apply() {
        if (!capture()) return;
        LootPoolDefinition temporary = new LootPoolDefinition();
        temporary.entries.add(draft);
        // Reuses the pool-level validation on a pool holding just this entry; any errors are
        // joined with spaces into status.
        List<String> errors = LootValidation.validate(temporary);
        if (!errors.isEmpty()) {
            status = String.join(" ", errors);
            return;
        }
        // A copy is passed on so later edits to the draft do not change the saved outcome.
        onSave.accept(draft.copy());
        f_96541_.m_91152_(parent);
    }

    private void rebuild() {
        m_169413_();
        m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xFFFFFF);
        int left = f_96543_ / 2 - 150;
        label(graphics, "Minimum items in stack", left, 61);
        label(graphics, "Maximum items in stack", left + 160, 61);
        label(graphics, "Weight", left, 97);
        label(graphics, "Enchantments", left + 160, 97);
        if (draft.enchantmentMode == EnchantmentMode.RANDOM) {
            label(graphics, "Minimum power", left, 133);
            label(graphics, "Maximum power", left + 160, 133);
        } else if (draft.enchantmentMode == EnchantmentMode.MAX_COMPATIBLE) {
            // This text sits where the power fields would be, since MAX_COMPATIBLE hides them.
            graphics.m_280488_(f_96547_, "Adds mutually compatible non-curse enchantments at legal maximums.", left + 10, 143, 0xA0A0A0);
        }
        Item item = item();
        if (item != null) graphics.m_280480_(new ItemStack(item), left + 3, 38);
        if (!status.isBlank()) graphics.m_280137_(f_96547_, status, f_96543_ / 2, 25, 0xFF7777);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void label(GuiGraphics graphics, String text, int x, int y) {
        graphics.m_280488_(f_96547_, text, x, y, 0xC0C0C0);
    }

    private Item item() {
        ResourceLocation id = ResourceLocation.m_135820_(draft.item);
        // A null result from an id that does not parse or is not registered means no icon is drawn
        // and itemName shows "Unknown item".
        return id == null ? null : ForgeRegistries.ITEMS.getValue(id);
    }

    private String itemName() {
        Item item = item();
        return item == null ? "Unknown item" : new ItemStack(item).m_41786_().getString();
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }
}
