// Stand-in for Minecraft (the host): a player with an inventory, luck and a game profile. The main hand
// is the selected inventory slot.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private ItemStack offHand = ItemStack.f_41583_;
    private float luck;

    protected Player(EntityType<?> type, Level level, GameProfile profile) {
        super(type, level, profile.getId());
        this.profile = profile;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : offHand;
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else offHand = stack;
    }

    public float m_36336_() { return luck; }

    /** Stand-in only: the value of the luck attribute. */
    public void setLuck(float luck) { this.luck = luck; }

    public Inventory m_150109_() { return inventory; }

    /** Drops the stack into the world at the player. */
    public void m_36176_(ItemStack stack, boolean throwRandomly) {
        m_19983_(stack);
    }

    public GameProfile m_36316_() { return profile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }
}
