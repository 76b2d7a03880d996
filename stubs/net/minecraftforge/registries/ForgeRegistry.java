// Stand-in for Forge's registries: ids to values, in the order they were registered.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    /**
     * A value under a second key passes, with getKey giving the newer key; Forge throws.
     */
    @Override
    public void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate registration " + key);
        values.put(key, value);
        keys.put(value, key);
    }

    @Override public ResourceLocation getKey(V value) { return keys.get(value); }
    @Override public V getValue(ResourceLocation key) { return values.get(key); }
    @Override public Collection<V> getValues() { return Collections.unmodifiableCollection(values.values()); }
}
