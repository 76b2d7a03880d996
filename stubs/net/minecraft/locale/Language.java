// Stand-in for Minecraft (the host): the en_us translations of every namespace, read from assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

    private Language() {}

    /** The text for a key such as item.bountybags.rare_loot_bag, or null when there is none. */
    public static synchronized String m_118919_(String key) {
        String[] parts = key.split("\\.");
        // Searches only the file named by the key's second part; Minecraft merges every
        // namespace's file into one table.
        String namespace = parts.length > 1 ? parts[1] : "minecraft";
        return BY_NAMESPACE.computeIfAbsent(namespace, Language::load).get(key);
    }

    private static Map<String, String> load(String namespace) {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception exception) {
            return Map.of();
        }
    }
}
