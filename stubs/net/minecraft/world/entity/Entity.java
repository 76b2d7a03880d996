// Stand-in for Minecraft (the host): an entity in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private final UUID uuid;
    private boolean shiftKeyDown;

    protected Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    protected Entity(EntityType<?> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public UUID m_20148_() { return uuid; }
    public boolean m_20310_(int permissionLevel) { return false; }
    /**
     * This is always the type's translated name, since the stub has no custom names, which the
     * game would show instead.
     */
    public Component m_7755_() { return Component.m_237115_(type.m_20675_()); }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean sneaking) { shiftKeyDown = sneaking; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Spawns the stack as an item lying in the world at this entity. */
    public void m_19983_(ItemStack stack) {
        // The game spawns an item entity here and returns it; this stub only stores a copy of the
        // stack in the level's list.
        if (!stack.m_41619_() && level instanceof ServerLevel serverLevel) serverLevel.droppedItems().add(stack.m_41777_());
    }

    /** Stand-in only: moves the entity to another level. */
    public void setLevel(Level level) { this.level = level; }
}
