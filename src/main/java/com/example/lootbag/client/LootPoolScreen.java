/*
 * Shows one bag's loot pool on the client, as an editor or a read-only list. The constructor
 * resolves the bag id and works on a copy of that bag's pool from the session, so no change leaves
 * the screen until Save validates the copy, serialises it to JSON and sends it to the server.
 * m_7856_ lays out the roll controls, one row per entry on the current page, and the paging and
 * admin buttons. Each change to the working copy calls rebuild(), which drops every widget and
 * lays them out again so labels and captured indices match the data. Entry rows open
 * LootEntryScreen and get the edited entry back through a callback.
 */
package com.example.lootbag.client;

import com.example.lootbag.editor.LootEditorNetwork;
import com.example.lootbag.editor.packet.AdminActionPacket;
import com.example.lootbag.editor.packet.SaveLootPoolPacket;
import com.example.lootbag.loot.BagType;
import com.example.lootbag.loot.EnchantmentMode;
import com.example.lootbag.loot.LootDefinitionStore;
import com.example.lootbag.loot.LootEntryDefinition;
import com.example.lootbag.loot.LootPoolDefinition;
import com.example.lootbag.loot.LootValidation;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class LootPoolScreen extends Screen {
    private final EditorSession session;
    private final BagType bag;
    /**
     * Private copy of the bag's pool; every edit on this screen mutates only this object until
     * save() serialises it.
     */
    private final LootPoolDefinition working;
    /**
     * Zero-based page index, clamped during layout and by the remove and add handlers.
     */
    private int page;
    /**
     * Footer message; blank shows the default hint, and a message starting with "Cannot" is drawn
     * red.
     */
    private String status = "";

    public LootPoolScreen(EditorSession session, String bagId) {
        super(Component.m_237113_("Bag Loot"));
        this.session = session;
        BagType resolved = BagType.byId(bagId);
        // An unknown bag id falls back to the UNCOMMON pool rather than failing.
        this.bag = resolved == null ? BagType.UNCOMMON : resolved;
        LootPoolDefinition source = session.definitions().bags.get(bag.id());
        // Copying keeps the session's stored definitions untouched while editing; a bag with no
        // stored pool starts empty.
        this.working = source == null ? new LootPoolDefinition() : source.copy();
    }

    @Override protected void m_7856_() {
        int center = f_96543_ / 2;
        m_142416_(Button.m_253074_(Component.m_237113_("< Bags"),
                button -> f_96541_.m_91152_(new BagBrowserScreen(session))).m_252987_(center - 205, 16, 62, 20).m_253136_());
        if (session.editable()) addStackControls(center);
        int pageSize = pageSize();
        // Keeps the page in range when a taller window fits more rows per page.
        page = Math.min(page, Math.max(0, (working.entries.size() - 1) / pageSize));
        // Example: 23 entries, page size 10, page 2 gives first 20 and last 23, so three rows.
        int first = page * pageSize;
        int last = Math.min(first + pageSize, working.entries.size());
        for (int index = first; index < last; index++) {
            LootEntryDefinition entry = working.entries.get(index);
            // Rows start at y 72, 24 pixels apart; the render method draws each item icon on the
            // same spacing at y 74.
            int y = 72 + (index - first) * 24;
            // A separate copy of the index, because the loop variable cannot be captured by the
            // lambdas.
            int captured = index;
            // The entry screen gets a copy, so the working entry changes only when the callback
            // stores the edited one at the captured index.
            m_142416_(Button.m_253074_(Component.m_237113_(rowLabel(entry)), button -> f_96541_.m_91152_(new LootEntryScreen(
                    this, entry.copy(), session.editable(), edited -> {
                        working.entries.set(captured, edited);
                        status = "Outcome updated. Press Save to store the change.";
                    }))).m_252987_(center - 180, y, session.editable() ? 330 : 360, 20).m_253136_());
            if (session.editable()) {
                m_142416_(Button.m_253074_(Component.m_237113_("X"), button -> {
                    working.entries.remove(captured);
                    // Recomputes the last page after removal: 11 entries with page size 10 drop to
                    // 10, max page becomes 0, and page 1 is pulled back to 0.
                    int maxPage = Math.max(0, (working.entries.size() - 1) / pageSize());
                    page = Math.min(page, maxPage);
                    status = "Outcome removed. Press Save to store the change.";
                    // Rebuilding is needed because every remaining button captured an index that
                    // is now shifted by one.
                    rebuild();
                }).m_252987_(center + 155, y, 25, 20).m_253136_());
            }
        }
        // With no entries this is still 0, so the label reads 1 / 1.
        int maxPage = Math.max(0, (working.entries.size() - 1) / pageSize);
        int pageY = f_96544_ - 64;
        int actionY = f_96544_ - 38;
        m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> { page = Math.max(0, page - 1); rebuild(); })
                .m_252987_(center - 60, pageY, 25, 20).m_253136_());
        // Its click action is empty; the button only shows the page count.
        Button pageLabel = m_142416_(Button.m_253074_(Component.m_237113_((page + 1) + " / " + (maxPage + 1)), button -> {})
                .m_252987_(center - 30, pageY, 60, 20).m_253136_());
        pageLabel.f_93623_ = false;
        // maxPage is fixed for this layout, which is fine because every page change rebuilds it.
        m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> { page = Math.min(maxPage, page + 1); rebuild(); })
                .m_252987_(center + 35, pageY, 25, 20).m_253136_());
        if (session.editable()) {
            m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> save())
                    .m_252987_(center - 165, actionY, 75, 20).m_253136_());
            // Undo and restore act on the server's saved pool, not on the working copy held by
            // this screen.
            m_142416_(Button.m_253074_(Component.m_237113_("Undo last save"),
                    button -> LootEditorNetwork.CHANNEL.sendToServer(new AdminActionPacket(bag.id(), AdminActionPacket.Action.UNDO)))
                    .m_252987_(center - 85, actionY, 115, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("Restore defaults"), button -> confirmRestoreDefaults())
                    .m_252987_(center + 35, actionY, 130, 20).m_253136_());
        }
    }

    /**
     * Swaps in a confirmation screen; yes sends the restore request without reopening this screen,
     * while no reopens this same instance with its working copy and page intact.
     */
    private void confirmRestoreDefaults() {
        f_96541_.m_91152_(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                LootEditorNetwork.CHANNEL.sendToServer(
                        new AdminActionPacket(bag.id(), AdminActionPacket.Action.RESTORE_DEFAULTS));
            } else {
                f_96541_.m_91152_(this);
            }
        }, Component.m_237113_("Restore " + bag.displayName() + " defaults?"),
                Component.m_237113_("This replaces the saved loot pool. You can still use Undo last save afterward.")));
    }

    /**
     * Adds the min and max roll steppers, the duplicates toggle and the add button; both roll
     * counts stay within 1 to 64 and min never exceeds max.
     */
    private void addStackControls(int center) {
        m_142416_(Button.m_253074_(Component.m_237113_("-"), button -> {
            // Lowering min cannot break min <= max, so max is left alone.
            working.minRolls = Math.max(1, working.minRolls - 1); rebuild();
        }).m_252987_(center - 205, 43, 20, 20).m_253136_());
        Button minimum = m_142416_(Button.m_253074_(Component.m_237113_("Min " + working.minRolls), button -> {})
                .m_252987_(center - 182, 43, 78, 20).m_253136_());
        minimum.f_93623_ = false;
        m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> {
            working.minRolls = Math.min(64, working.minRolls + 1);
            // Raising min lifts max along with it: min 3, max 3 becomes min 4, max 4.
            working.maxRolls = Math.max(working.maxRolls, working.minRolls); rebuild();
        }).m_252987_(center - 101, 43, 20, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("-"), button -> {
            working.maxRolls = Math.max(1, working.maxRolls - 1);
            // Lowering max drags min down too: min 3, max 3 becomes min 2, max 2.
            working.minRolls = Math.min(working.minRolls, working.maxRolls); rebuild();
        }).m_252987_(center - 76, 43, 20, 20).m_253136_());
        Button maximum = m_142416_(Button.m_253074_(Component.m_237113_("Max " + working.maxRolls), button -> {})
                .m_252987_(center - 53, 43, 78, 20).m_253136_());
        maximum.f_93623_ = false;
        m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> {
            working.maxRolls = Math.min(64, working.maxRolls + 1); rebuild();
        }).m_252987_(center + 28, 43, 20, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Dupes " + (working.allowDuplicates ? "On" : "Off")), button -> {
            working.allowDuplicates = !working.allowDuplicates; rebuild();
        }).m_252987_(center + 53, 43, 72, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("+ Add"), button -> addEntry())
                .m_252987_(center + 130, 43, 75, 20).m_253136_());
    }

    /**
     * Builds a row's text from item name, quantity, chance and enchantment mode; the per-roll
     * chance is weight over the pool's total weight, and the per-bag range applies atLeastOnce at
     * the min and max roll counts. Example: weight 5 of total 20 is 25.00% each stack, and with 2
     * to 3 rolls the bag range is 43.75%-57.81%.
     */
    private String rowLabel(LootEntryDefinition entry) {
        Item item = item(entry.item);
        // An id that does not resolve to an item shows "Unknown item".
        String name = item == null ? "Unknown item" : new ItemStack(item).m_41786_().getString();
        int total = working.totalWeight();
        // A zero total weight yields 0% instead of a division by zero.
        double eachStack = total <= 0 ? 0 : entry.weight / (double) total;
        double minimumBagChance = atLeastOnce(eachStack, working.minRolls);
        double maximumBagChance = atLeastOnce(eachStack, working.maxRolls);
        String quantity = entry.minCount == entry.maxCount ? String.valueOf(entry.minCount)
                : entry.minCount + "-" + entry.maxCount;
        String chance;
        // With a single roll the per-stack and per-bag chances are equal, so only one is shown.
        if (working.maxRolls == 1) {
            chance = "Chance " + formatPercent(eachStack);
        } else if (working.minRolls == working.maxRolls) {
            chance = formatPercent(eachStack) + " each stack | " + formatPercent(maximumBagChance) + " per bag";
        } else {
            chance = formatPercent(eachStack) + " each stack | "
                    + formatPercent(minimumBagChance) + "-" + formatPercent(maximumBagChance) + " per bag";
        }
        String enchantment = entry.enchantmentMode == EnchantmentMode.NONE ? ""
                : " | " + modeLabel(entry);
        return name + " x" + quantity + " | " + chance + enchantment;
    }

    // Probability of getting the outcome at least once over the given number of independent rolls.
    private double atLeastOnce(double chance, int stacks) {
        // Example: chance 0.25 over 2 rolls gives 1 - 0.75^2 = 0.4375.
        return 1 - Math.pow(1 - chance, stacks);
    }

    private String modeLabel(LootEntryDefinition entry) {
        return switch (entry.enchantmentMode) {
            case EXACT -> "Exact enchantments (" + entry.exactEnchantments.size() + ")";
            case RANDOM -> "Random power " + entry.minEnchantPower + "-" + entry.maxEnchantPower;
            case MAX_COMPATIBLE -> "Maximum compatible";
            default -> "None";
        };
    }

    private String formatPercent(double probability) {
        // Locale.ROOT keeps the decimal point fixed regardless of the client locale: 0.4375
        // formats as 43.75%.
        return String.format(Locale.ROOT, "%.2f%%", probability * 100D);
    }

    /**
     * Returns null when the id fails to parse; otherwise the result comes from the Forge item
     * registry.
     */
    private Item item(String id) { ResourceLocation location = ResourceLocation.m_135820_(id); return location == null ? null : ForgeRegistries.ITEMS.getValue(location); }
    private void addEntry() {
        LootEntryDefinition entry = new LootEntryDefinition();
        // A new entry always opens as editable; the callback appends it and jumps to the last
        // page, so with 21 entries and page size 10 the page becomes 2.
        f_96541_.m_91152_(new LootEntryScreen(this, entry, true, edited -> {
            working.entries.add(edited);
            page = Math.max(0, (working.entries.size() - 1) / pageSize());
            status = "Outcome added. Press Save to store it in this bag.";
        }));
    }

    private void save() {
        // Validation runs client-side first; any errors are joined into the status line and
        // nothing is sent.
        List<String> errors = LootValidation.validate(working);
        if (!errors.isEmpty()) { status = "Cannot save: " + String.join(" ", errors); return; }
        // Uses the store's Gson so the JSON has the same shape the definition store reads and
        // writes.
        String json = LootDefinitionStore.gson().toJson(working);
        LootEditorNetwork.CHANNEL.sendToServer(new SaveLootPoolPacket(bag.id(), json));
        status = "Saving...";
    }

    void rebuild() { m_169413_(); m_7856_(); }

    private int pageSize() {
        // Reserves 140 pixels for header and footer at 24 pixels per row, never fewer than one:
        // height 380 gives 10 rows.
        return Math.max(1, (f_96544_ - 140) / 24);
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280137_(f_96547_, bag.displayName() + (session.editable() ? " Bag Loot Editor" : " Bag Outcomes"),
                f_96543_ / 2, 18, 0xFFFFFF);
        if (session.editable()) {
            graphics.m_280137_(f_96547_, "Reward stacks per bag", f_96543_ / 2, 32, 0xA0A0A0);
        } else {
            // In read-only mode the steppers are absent, so the roll range and duplicates setting
            // are printed as text.
            graphics.m_280137_(f_96547_, "Read-only | Reward stacks per bag: "
                    + working.minRolls + "-" + working.maxRolls + " | Duplicates "
                    + (working.allowDuplicates ? "allowed" : "blocked"), f_96543_ / 2, 44, 0xA0A0A0);
        }
        int pageSize = pageSize();
        int first = page * pageSize;
        int last = Math.min(first + pageSize, working.entries.size());
        // Uses the same page bounds as the layout so each icon lines up with its row button.
        for (int index = first; index < last; index++) {
            Item item = item(working.entries.get(index).item);
            if (item != null) graphics.m_280480_(new ItemStack(item), f_96543_ / 2 - 202, 74 + (index - first) * 24);
        }
        graphics.m_280137_(f_96547_,
                status.isBlank() ? "Chance is per stack; bag chance appears when multiple stacks are enabled." : status,
                f_96543_ / 2, f_96544_ - 12, status.startsWith("Cannot") ? 0xFF7777 : status.isBlank() ? 0x777777 : 0xFFD37F);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Opens BagBrowserScreen with the same session in place of this screen.
     */
    @Override public void m_7379_() { f_96541_.m_91152_(new BagBrowserScreen(session)); }
}
