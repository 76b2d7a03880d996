package com.example.lootbag.loot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * The bag files of config/bountybags/ for one running server, with a per-bag history of the pools
 * that saves and restores replaced.
 */
public final class LootDefinitionStore {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String DEFAULTS_RESOURCE = "/data/bountybags/default_pools.json";
    /**
     * Used for snapshots, saves and on the client, so every side reads the JSON the same way.
     */
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * One store per running server object; close must remove it, or the map keeps holding that
     * server.
     */
    private static final Map<MinecraftServer, LootDefinitionStore> STORES = new HashMap<>();
    /**
     * Parsed once and shared by all stores; callers only ever get copies.
     */
    private static LootDefinitions bundledDefaults;

    private final Path folder = FMLPaths.CONFIGDIR.get().resolve("bountybags");
    private final Map<BagType, BagFileConfiguration> files = new EnumMap<>(BagType.class);
    /**
     * Newest first: replace pushes onto the head, and undo peeks and pops there.
     */
    private final Map<BagType, Deque<LootPoolDefinition>> history = new EnumMap<>(BagType.class);

    private LootDefinitionStore() {
        for (BagType bag : BagType.values()) history.put(bag, new ArrayDeque<>());
        // Reading the files also sets BagStackSizes from them.
        reloadFromDisk();
    }

    /**
     * Loads the files on the first call for a server.
     */
    public static synchronized LootDefinitionStore get(MinecraftServer server) {
        // Shares the lock with close; the constructor reads every file while the lock is held.
        return STORES.computeIfAbsent(server, ignored -> new LootDefinitionStore());
    }

    public static synchronized void close(MinecraftServer server) {
        STORES.remove(server);
    }

    public static Gson gson() {
        return GSON;
    }

    /**
     * After construction files has an entry for every BagType, so these getters never see a
     * missing bag.
     */
    public boolean enabled(BagType bag) { return files.get(bag).enabled; }
    public double dropChance(BagType bag) { return files.get(bag).dropChance; }
    public double netherDropMultiplier(BagType bag) { return files.get(bag).netherDropMultiplier; }
    public double endDropMultiplier(BagType bag) { return files.get(bag).endDropMultiplier; }

    /**
     * In BagType.values() order, as BagStackSizes expects.
     */
    public int[] stackSizes() {
        return Arrays.stream(BagType.values()).mapToInt(bag -> files.get(bag).bagStackSize).toArray();
    }

    /**
     * Copies of every bag's pool keyed by bag id.
     */
    public LootDefinitions snapshot() {
        LootDefinitions definitions = new LootDefinitions();
        // Copies, so whoever takes the snapshot can change it without touching the store.
        for (BagType bag : BagType.values()) definitions.bags.put(bag.id(), files.get(bag).loot.copy());
        return definitions;
    }

    /**
     * The stored pool itself, not a copy.
     */
    public LootPoolDefinition pool(BagType bag) {
        // Read as is by the generator; changes have to go through update or undo so they are
        // validated, written and kept in history.
        return files.get(bag).loot;
    }

    /**
     * Returns the validation messages and saves nothing when there are any.
     */
    public List<String> update(BagType bag, LootPoolDefinition pool) throws IOException {
        List<String> errors = LootValidation.validate(pool);
        // A copy is stored, so the caller may keep changing its own pool.
        if (errors.isEmpty()) replace(bag, pool.copy(), true);
        return errors;
    }

    /**
     * Puts back the pool that the last save or restore of this bag replaced; false when there is
     * none.
     */
    public boolean undo(BagType bag) throws IOException {
        Deque<LootPoolDefinition> previous = history.get(bag);
        if (previous.isEmpty()) return false;
        // remember is false, so undoing adds no new step to the history.
        replace(bag, previous.peek(), false);
        // Popped only once the file is written, so a failed write keeps the step for another try.
        previous.pop();
        return true;
    }

    public void restoreDefault(BagType bag) throws IOException {
        // Remembered like a save, so a restore can be undone.
        replace(bag, defaultPool(bag), true);
    }

    /**
     * Reads every bag file again, so hand edits take effect; the undo history is kept.
     */
    public void reloadFromDisk() {
        // A bag whose file fails to read falls back to defaults while the other bags still load.
        for (BagType bag : BagType.values()) files.put(bag, load(bag));
        BagStackSizes.set(stackSizes());
    }

    /**
     * Writes the file first, so memory and history stay as they were when the write fails.
     */
    private void replace(BagType bag, LootPoolDefinition pool, boolean remember) throws IOException {
        BagFileConfiguration current = files.get(bag);
        // The copy keeps the file's other settings; only the pool changes.
        BagFileConfiguration next = current.copy();
        next.loot = pool;
        write(bag, next);
        files.put(bag, next);
        if (remember) history.get(bag).push(current.loot);
    }

    /**
     * A missing file is created from the defaults and an old layout is rewritten; a file that
     * cannot be read gives the defaults in memory and is left as it is.
     */
    private BagFileConfiguration load(BagType bag) {
        Path file = folder.resolve(bag.configFileName());
        BagFileConfiguration value;
        boolean rewrite;
        if (!Files.exists(file)) {
            value = defaults(bag);
            rewrite = true;
        } else {
            try {
                value = BagTomlCodec.read(file);
            } catch (Exception exception) {
                LOGGER.error("Could not read {}; the {} bag uses its defaults until the file is fixed", file, bag.id(), exception);
                return defaults(bag);
            }
            // The codec leaves the mode null for an unknown name.
            for (LootEntryDefinition entry : value.loot.entries) {
                if (entry.enchantmentMode == null) entry.enchantmentMode = EnchantmentMode.NONE;
            }
            // The codec sets this flag when the file it read needs rewriting.
            rewrite = value.rewriteRequired;
        }
        if (rewrite) {
            try {
                write(bag, value);
            } catch (IOException exception) {
                // A failed rewrite is only logged; the values already read stay in use.
                LOGGER.error("Could not write {}", file, exception);
            }
        }
        return value;
    }

    private void write(BagType bag, BagFileConfiguration value) throws IOException {
        try {
            Files.createDirectories(folder);
            BagTomlCodec.write(folder.resolve(bag.configFileName()), bag, value);
        } catch (IOException exception) {
            // IOException passes through as it is; anything else the codec throws is wrapped, so
            // callers only handle IOException.
            throw exception;
        } catch (Exception exception) {
            throw new IOException(exception);
        }
    }

    private static BagFileConfiguration defaults(BagType bag) {
        BagFileConfiguration value = new BagFileConfiguration();
        // Fields not set here keep their BagFileConfiguration defaults.
        value.dropChance = bag.defaultDropChance();
        value.netherDropMultiplier = bag.defaultNetherMultiplier();
        value.endDropMultiplier = bag.defaultEndMultiplier();
        value.loot = defaultPool(bag);
        return value;
    }

    /**
     * A copy of the bag's bundled pool; the resource is read on first use only.
     */
    private static synchronized LootPoolDefinition defaultPool(BagType bag) {
        // Synchronized on the class, so the resource is parsed once even when two servers load at
        // the same time.
        if (bundledDefaults == null) {
            // A missing resource fails with a NullPointerException that names the path.
            try (Reader reader = new InputStreamReader(Objects.requireNonNull(
                    LootDefinitionStore.class.getResourceAsStream(DEFAULTS_RESOURCE), DEFAULTS_RESOURCE),
                    StandardCharsets.UTF_8)) {
                bundledDefaults = GSON.fromJson(reader, LootDefinitions.class);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        // Throws NullPointerException when the bundled JSON has no pool for this bag id; the copy
        // leaves the shared defaults unchanged.
        return bundledDefaults.bags.get(bag.id()).copy();
    }
}
