/*
 * Shows one button per bag type in a two-column grid, each labelled with the bag's name and its
 * roll count from the session's definitions, and opens a LootPoolScreen for the chosen bag with
 * the same session. Rendering draws the title, a hint that depends on whether the session is
 * editable, and each bag's item icon at positions recomputed with the same grid maths as the
 * buttons, so the two layouts must change together.
 */
package com.example.lootbag.client;

import com.example.lootbag.loot.BagType;
import com.example.lootbag.loot.LootPoolDefinition;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class BagBrowserScreen extends Screen {
    private final EditorSession session;

    public BagBrowserScreen(EditorSession session) {
        super(Component.m_237113_(session.editable() ? "Bounty Bags Loot Editor" : "Bounty Bags Outcomes"));
        this.session = session;
    }

    @Override
    protected void m_7856_() {
        int x = this.f_96543_ / 2 - 150;
        int y = 48;
        int index = 0;
        for (BagType bag : BagType.values()) {
            // Index 3 lands in column 1, row 1, so its cell starts 155 px right of x at y 84; the
            // button sits 25 px further right to leave room for the icon drawn at bx + 3.
            int column = index % 2;
            int row = index / 2;
            int bx = x + column * 155;
            int by = y + row * 36;
            LootPoolDefinition pool = session.definitions().bags.get(bag.id());
            // A bag missing from the definitions shows 0 stacks, rolls of exactly 1 show 1 stack,
            // and rolls of 2 to 4 show 2-4 stacks.
            String summary = pool == null ? "0 stacks"
                : pool.minRolls == pool.maxRolls ? pool.minRolls + (pool.minRolls == 1 ? " stack" : " stacks") : pool.minRolls + "-" + pool.maxRolls + " stacks";
            String label = bag.displayName() + " | " + summary;
            this.m_142416_(Button.m_253074_(Component.m_237113_(label), b -> this.f_96541_.m_91152_(new LootPoolScreen(session, bag.id())))
                    .m_252987_(bx + 25, by, 125, 30).m_253136_());
            index++;
        }
        this.m_142416_(Button.m_253074_(Component.m_237113_("Close"), b -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 18, 0xFFFFFF);
        graphics.m_280137_(this.f_96547_,
                session.editable() ? "Select a bag to inspect or edit its server-owned loot pool."
                        : "Select a bag to inspect every configured outcome.",
                this.f_96543_ / 2, 32, 0xA0A0A0);
        int x = this.f_96543_ / 2 - 150;
        int y = 48;
        int index = 0;
        for (BagType bag : BagType.values()) {
            int bx = x + (index % 2) * 155;
            int by = y + (index / 2) * 36;
            graphics.m_280480_(new ItemStack(bag.item()), bx + 3, by + 7);
            index++;
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
