// Stand-in for Minecraft (the host): a kind of entity, registered in ForgeRegistries.ENTITY_TYPES.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;

    public EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    /**
     * Unlike the game, which returns null for a type whose features are not enabled in the level,
     * this always builds a new entity.
     */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public String m_20675_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public String toString() { return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(this)); }
}
