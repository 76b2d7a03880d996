// Stand-in for Minecraft (the host): a namespaced id such as minecraft:diamond.
package net.minecraft.resources;

import javax.annotation.Nullable;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            // The game throws ResourceLocationException here, not IllegalArgumentException.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** A bare path means the minecraft namespace; null when the text is not a valid id. */
    @Nullable
    public static ResourceLocation m_135820_(String text) {
        // The game's parse does not accept null, but this stub returns null for it.
        if (text == null) return null;
        int colon = text.indexOf(':');
        try {
            return colon < 0 ? new ResourceLocation("minecraft", text)
                    : new ResourceLocation(colon == 0 ? "minecraft" : text.substring(0, colon), text.substring(colon + 1));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object other) { return other instanceof ResourceLocation id && id.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    /**
     * The game orders by path first and then namespace, while this stub compares the whole
     * namespace:path text, so sorted ids can come out in a different order.
     */
    @Override public int compareTo(ResourceLocation other) { return toString().compareTo(other.toString()); }
}
