// Stand-in for the host: a short program that plays Minecraft and Forge's part. It loads the mod as
// Forge would, starts a server in this process together with a client, logs one player in and reads
// that player's actions from standard input, one a line. It is not the real game.
package examplehost;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

public final class ExampleHost {
    private static String loadedModId;

    public final MinecraftServer server;
    public final ServerPlayer player;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Starts a server in the game folder with one player, who is not its owner, at level 0. */
    public ExampleHost(Path gameDir, long seed) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        loadMods();
        server = new MinecraftServer(null, seed);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.nameUUIDFromBytes("Steve".getBytes(StandardCharsets.UTF_8)), "Steve"));
        player.m_6034_(0.5, 64, 0.5);
        server.m_6846_().m_11314_().add(player);
        Minecraft.m_91087_().f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Loads the mod of META-INF/mods.toml once per process, as Forge would: constructs its @Mod class,
     * registers its event subscribers, fills the registries, loads its configs and gathers permissions.
     */
    public static synchronized String loadMods() throws Exception {
        if (loadedModId != null) return loadedModId;
        // The side is fixed to the client, while Forge takes it from the environment the game runs
        // in, so subscribers limited to the dedicated server are never registered here.
        FMLEnvironment.dist = Dist.CLIENT;
        URL descriptor = ExampleHost.class.getResource("/META-INF/mods.toml");
        List<?> mods = new TomlParser().parse(descriptor).get("mods");
        // Only the first mods entry of the descriptor is read and loaded, while Forge loads each
        // mod the file lists.
        String modId = ((UnmodifiableConfig) mods.get(0)).get("modId");
        Path root = Path.of(descriptor.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ExampleHost.class.getClassLoader()));
            }
        }
        ModLoadingContext context = ModLoadingContext.begin(modId);
        Class<?> main = classes.stream().filter(type -> type.isAnnotationPresent(Mod.class)
                && type.getAnnotation(Mod.class).value().equals(modId)).findFirst().orElseThrow();
        main.getConstructor().newInstance();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                subscriber.bus().bus().register(type);
            }
        }
        // Only these three registries get a RegisterEvent, while Forge posts one for every
        // registry.
        for (var registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.ENCHANTMENTS, ForgeRegistries.ENTITY_TYPES)) {
            context.modEventBus().post(new RegisterEvent(registry));
        }
        // Every config, whatever its type, is loaded at once from the config folder, while Forge
        // loads server configs from the world's serverconfig folder when that world starts.
        for (ModConfig config : context.configs()) {
            config.load(FMLPaths.CONFIGDIR.get());
            context.modEventBus().post(new ModConfigEvent.Loading(config));
        }
        MinecraftForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes());
        loadedModId = modId;
        return modId;
    }

    /** Does one action of the player and tells what followed. */
    public String run(String line) {
        String[] words = line.trim().split(" ", 2);
        String argument = words.length > 1 ? words[1].trim() : "";
        StringBuilder out = new StringBuilder();
        Screen screen = Minecraft.m_91087_().f_91080_;
        try {
            switch (words[0]) {
                case "kill" -> kill(argument, out);
                case "give" -> {
                    Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(argument));
                    if (item == null) out.append("no such item: ").append(argument).append('\n');
                    else player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
                }
                case "use" -> use(false);
                case "sneak" -> use(true);
                case "hover" -> {
                    ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
                    List<Component> tooltip = new ArrayList<>(List.of(stack.m_41786_()));
                    stack.m_41720_().m_7373_(stack, player.m_9236_(), tooltip, TooltipFlag.f_256752_);
                    tooltip.forEach(text -> out.append("tooltip: ").append(text.getString()).append('\n'));
                }
                case "luck" -> player.setLuck(Float.parseFloat(argument));
                case "op" -> player.setPermissionLevel(Integer.parseInt(argument));
                case "dimension" -> player.setLevel(server.m_129880_(ResourceKey.m_135785_(
                        Registries.f_256858_, new ResourceLocation("minecraft", argument))));
                case "click" -> {
                    AbstractWidget button = widgets(screen, Button.class).stream()
                            .filter(widget -> widget.m_6035_().getString().startsWith(argument)).findFirst().orElse(null);
                    if (button == null || !button.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0)) {
                        out.append("nothing to click: ").append(argument).append('\n');
                    }
                }
                case "type" -> {
                    String[] parts = argument.split(" ", 2);
                    ((EditBox) widgets(screen, EditBox.class).get(Integer.parseInt(parts[0]) - 1)).m_94164_(parts.length > 1 ? parts[1] : "");
                }
                case "esc" -> {
                    if (screen != null) screen.m_7379_();
                }
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("unknown action");
                    dispatcher.execute(line.substring(1), player.m_20203_());
                }
            }
        } catch (CommandSyntaxException | RuntimeException exception) {
            out.append("failed: ").append(exception.getMessage()).append('\n');
        }
        return report(out);
    }

    /** Ends the session as the server does when it stops. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        Minecraft.m_91087_().m_91152_(null);
        Minecraft.m_91087_().f_91074_ = null;
    }

    private void kill(String id, StringBuilder out) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(id));
        if (type == null) {
            out.append("no such mob: ").append(id).append('\n');
            return;
        }
        Entity mob = type.m_20615_(player.m_9236_());
        mob.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        // A death is imitated by posting LivingDeathEvent alone, with no damage source and without
        // the mob's health reaching zero, as it would in the game.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent((LivingEntity) mob));
        // The player walks over what lay there and picks up what fits.
        List<ItemStack> dropped = ((ServerLevel) player.m_9236_()).droppedItems();
        dropped.removeIf(stack -> player.m_150109_().m_36054_(stack));
    }

    private void use(boolean sneaking) {
        player.m_20260_(sneaking);
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        if (stack.m_41619_()) throw new IllegalStateException("nothing in hand");
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, result.m_19095_());
        player.m_20260_(false);
    }

    private static List<AbstractWidget> widgets(Screen screen, Class<?> type) {
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen.m_6702_().stream().filter(widget -> type.isInstance(widget) && widget.f_93624_).toList();
    }

    private String report(StringBuilder out) {
        player.receivedMessages().forEach(message -> out.append("chat: ").append(message.getString()).append('\n'));
        player.receivedMessages().clear();
        List<String> slots = new ArrayList<>();
        List<ItemStack> items = player.m_150109_().f_35974_;
        for (int slot = 0; slot < items.size(); slot++) {
            if (!items.get(slot).m_41619_()) slots.add((slot == player.m_150109_().f_35977_ ? "hand: " : "") + items.get(slot));
        }
        out.append("inventory: ").append(slots.isEmpty() ? "empty" : String.join(", ", slots)).append('\n');
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) return out.append("screen: none\n").toString();
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        out.append("screen: ").append(screen.m_96636_().getString()).append('\n');
        graphics.texts().forEach(text -> out.append("  | ").append(text).append('\n'));
        int box = 0;
        for (AbstractWidget widget : screen.m_6702_()) {
            if (!widget.f_93624_) continue;
            if (widget instanceof EditBox edit) {
                out.append("  box ").append(++box).append(": ").append(edit.m_94155_()).append(edit.isEditable() ? "" : " (read-only)").append('\n');
            } else {
                out.append("  [").append(widget.m_6035_().getString()).append(']').append(widget.f_93623_ ? "" : " (inactive)").append('\n');
            }
        }
        return out.toString();
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(Path.of(""), 42L);
        System.out.print(host.report(new StringBuilder("logged in as Steve\n")));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            System.out.print(host.run(line));
        }
        host.stop();
    }
}
