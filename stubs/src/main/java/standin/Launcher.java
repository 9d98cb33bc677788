// The stand-in host's launcher (stubs/): loads the mod as NeoForge's loader would, starts a server
// with one client beside it, and plays the lines a user types. See ../README.md for the input lines.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Launcher {
    private final PrintStream out;
    private final MinecraftServer server;
    private final Minecraft client;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Map<String, ServerPlayer> known = new HashMap<>();
    private ServerPlayer typing;
    private boolean stopped;

    public Launcher(Path gameDir, boolean dedicated, PrintStream out) throws Exception {
        this.out = out;
        FMLPaths.setGameDir(gameDir);
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        client = new Minecraft(out);
        server = new MinecraftServer(gameDir, dedicated, out);
        loadMods();
        // Of the server lifecycle events only ServerStartedEvent is posted, while NeoForge also
        // posts earlier ones such as ServerStartingEvent.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        out.println("Server started" + (dedicated ? " (dedicated)" : "") + " in " + gameDir);
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        boolean dedicated = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dedicated")) dedicated = true;
            else if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = Path.of(args[++i]);
        }
        Launcher launcher = new Launcher(gameDir, dedicated, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!launcher.stopped && (line = in.readLine()) != null) launcher.run(line);
        launcher.stop();
    }

    // ── Loading, as NeoForge's loader does ───────────────────────────────────

    private void loadMods() throws Exception {
        List<Class<?>> classes = modClasses();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        for (Class<?> c : classes) {
            // Only a public constructor taking just the mod bus is tried, while NeoForge also lets
            // the constructor take the mod container or the dist.
            if (c.isAnnotationPresent(Mod.class)) c.getConstructor(IEventBus.class).newInstance(modBus);
        }
        // The stand-in plays a client beside the server, so client subscribers are always loaded.
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(EventBusSubscriber.class)) (takesModEvents(c) ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        // Only the menu registry gets a RegisterEvent, so this loader does not bind deferred
        // registers for other registries; NeoForge posts one per registry.
        modBus.post(new RegisterEvent(Registries.MENU));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
    }

    private static boolean takesModEvents(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1
                    && IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0])) return true;
        }
        return false;
    }

    /** The classes of every mod on the class path, found from its META-INF/neoforge.mods.toml. */
    private static List<Class<?>> modClasses() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> names = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            if (toml.getProtocol().equals("jar")) {
                for (var entry : Collections.list(((JarURLConnection) toml.openConnection()).getJarFile().entries())) {
                    names.add(entry.getName());
                }
            } else {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.forEach(f -> names.add(root.relativize(f).toString().replace('\\', '/')));
                }
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (!name.endsWith(".class") || name.endsWith("module-info.class")) continue;
            classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
        }
        return classes;
    }

    // ── Input lines ──────────────────────────────────────────────────────────

    public void run(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "join" -> join(w[1]);
                case "leave" -> leave(w[1]);
                case "as" -> as(w[1]);
                case "op" -> op(w[1]);
                case "give" -> give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                case "inv" -> inventory();
                case "time" -> {
                    server.overworld().setDayTime(Long.parseLong(w[1]));
                    out.println("Set the time to " + w[1]);
                }
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "key" -> key(w[1]);
                case "click" -> click(Integer.parseInt(w[1]), w.length > 2 && w[2].equals("shift"));
                case "screen" -> screen();
                case "close" -> close();
                case "stop" -> stop();
                default -> {
                    if (line.startsWith("/")) command(line.substring(1));
                    else out.println("Unknown input: " + line);
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            out.println("Incomplete or malformed input: " + line);
        }
    }

    private void command(String command) {
        CommandSourceStack source = new CommandSourceStack(server, typing);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private void join(String name) {
        ServerPlayer player = known.computeIfAbsent(name.toLowerCase(), k -> new ServerPlayer(server, name));
        if (server.getPlayerList().getPlayers().contains(player)) {
            out.println(name + " is already online");
            return;
        }
        server.getPlayerList().getPlayers().add(player);
        server.getProfileCache().add(player.getGameProfile());
        play(player);
        out.println(name + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            out.println(name + " is not online");
            return;
        }
        // No PlayerLoggedOutEvent is posted on leaving, unlike NeoForge, which posts one when a
        // player disconnects.
        server.getPlayerList().getPlayers().remove(player);
        if (typing == player) typing = null;
        if (client.player != null && client.player.serverPlayer == player) {
            client.player = null;
            client.screen = null;
        }
        out.println(name + " left the game");
    }

    /** Switches who types; a player also becomes the one whose client runs. */
    private void as(String name) {
        if (name.equals("console")) {
            typing = null;
            out.println("Typing as the console");
            return;
        }
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            out.println(name + " is not online");
            return;
        }
        play(player);
        out.println("Typing as " + name);
    }

    private void play(ServerPlayer player) {
        typing = player;
        if (client.player == null || client.player.serverPlayer != player) {
            client.player = new LocalPlayer(player);
            client.screen = null;
        }
    }

    private void op(String name) {
        ServerPlayer player = known.get(name.toLowerCase());
        if (player == null) {
            out.println("No player named " + name + " has joined");
            return;
        }
        player.setPermissionLevel(4);
        out.println("Made " + name + " a server operator");
    }

    private void give(String id, int count) {
        if (typing == null) {
            out.println("Only a player can be given items");
            return;
        }
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null || !BuiltInRegistries.ITEM.containsKey(rl)) {
            out.println("Unknown item: " + id);
            return;
        }
        Item item = BuiltInRegistries.ITEM.get(rl);
        for (int left = count; left > 0; left -= item.getDefaultMaxStackSize()) {
            ItemStack stack = new ItemStack(item, Math.min(left, item.getDefaultMaxStackSize()));
            typing.getInventory().placeItemBackInInventory(stack);
            if (!stack.isEmpty()) typing.drop(stack, false);
        }
        out.println("Gave " + count + " " + rl + " to " + typing.getName().getString());
    }

    private void inventory() {
        if (typing == null) {
            out.println("The console has no inventory");
            return;
        }
        out.println("Inventory of " + typing.getName().getString() + ":");
        List<ItemStack> items = typing.getInventory().items;
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) out.println("  slot " + i + ": " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount());
        }
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.overworld().setDayTime(server.overworld().getDayTime() + 1);
            // Only the Post halves of the server and client tick events are posted, with no level
            // or player tick events, unlike NeoForge.
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    private void key(String key) {
        int code = key.length() == 1 ? Character.toUpperCase(key.charAt(0)) : -1;
        keyMappings.stream().filter(k -> k.getKeyCode() == code).forEach(KeyMapping::click);
        // Each key press is followed by one client tick, with no server tick and no change to the
        // day time, so a mod reading clicks on ClientTickEvent sees the click at once.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void click(int slot, boolean shift) {
        if (!(client.screen instanceof AbstractContainerScreen<?> screen)) {
            out.println("No menu is open");
            return;
        }
        screen.clickSlot(slot, shift);
    }

    /** Prints the open screen: its title and each slot that holds more than filler. */
    private void screen() {
        if (!(client.screen instanceof AbstractContainerScreen<?> screen)) {
            out.println("No menu is open");
            return;
        }
        screen.render(new GuiGraphics(), 0, 0, 0f);
        client.print("Screen: " + screen.getTitle().getString());
        List<Slot> slots = screen.getMenu().slots;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            Component name = stack.get(DataComponents.CUSTOM_NAME);
            if (stack.isEmpty() || (name != null && name.getString().isBlank())) continue;
            client.print("  [" + i + "] " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount()
                    + (name != null ? " \"" + name.getString() + "\"" : "")
                    + (Boolean.TRUE.equals(stack.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE)) ? " (glint)" : ""));
            ItemLore lore = stack.get(DataComponents.LORE);
            if (lore != null) lore.lines().forEach(l -> client.print("      | " + l.getString()));
        }
    }

    private void close() {
        if (client.screen == null) {
            out.println("No screen is open");
            return;
        }
        client.screen.onClose();
        out.println("Screen closed");
    }

    /** Saves the world's data and stops the server. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        // Only the world data is saved; no server stopping or stopped event is posted, though
        // NeoForge posts both.
        server.saveAll();
        out.println("Server stopped");
    }
}
