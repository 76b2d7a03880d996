// Stand-in for Minecraft (the host): a mob that is not a Monster, such as a pig or a ghast.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
