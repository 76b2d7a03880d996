// Stand-in for Minecraft (the host): a registry value together with the tags it carries.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    boolean m_203656_(TagKey<T> tag);

    static <T> Holder<T> m_205709_(T value, Set<TagKey<T>> tags) {
        return tag -> tags.contains(tag);
    }
}
