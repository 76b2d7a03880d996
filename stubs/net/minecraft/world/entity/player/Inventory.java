// Stand-in for Minecraft (the host): 36 slots that merge equal stacks up to the item's stack size.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public int f_35977_;

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /**
     * Adds as much of the stack as fits, first onto equal stacks, then into empty slots; what is left
     * stays in the stack. False when not all of it fit.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (ItemStack slot : f_35974_) {
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                if (moved > 0) {
                    slot.m_41769_(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int index = 0; index < f_35974_.size() && !stack.m_41619_(); index++) {
            if (f_35974_.get(index).m_41619_()) {
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
                stack.m_41774_(placed.m_41613_());
                f_35974_.set(index, placed);
            }
        }
        return stack.m_41619_();
    }
}
