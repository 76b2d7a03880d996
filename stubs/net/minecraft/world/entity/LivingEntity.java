// Stand-in for Minecraft (the host): a living entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    protected LivingEntity(EntityType<?> type, Level level, UUID uuid) {
        super(type, level, uuid);
    }
}
