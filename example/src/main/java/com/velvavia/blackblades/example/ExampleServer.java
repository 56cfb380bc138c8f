/*
 * The example start: a stand-in for the loader and the game, doing the loader's part and no more.
 * It makes the mod bus, constructs BlackBlades with a ModContainer, registers every
 * @EventBusSubscriber class of the mod on the bus it names (client ones too, since client and
 * server share this process), fills the registries, loads the configs, registers payloads, key
 * mappings and commands, and starts a server with two operator players: Steve, a swordsman
 * holding an iron sword, and Luffy, an unarmed brawler. main then reads typed commands from
 * standard input, runs each as Steve (or as Luffy when the line starts with "@Luffy ") and prints
 * what that player is told. Besides commands, "tick N" lets N game ticks pass for the player,
 * "kill D" has the player strike down a zombie of doriki D with the held item or fists, "haki on"
 * or "combat on" (or off) stands for the host's haki imbuing and combat mode, and "press LABEL"
 * presses a button of the open screen. When the input ends the server stops, saving the world's data (the
 * leaderboard, the meito ledger) to the world folder, where the next start reads it.
 */
package com.velvavia.blackblades.example;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velvavia.blackblades.example.launch.MixinLauncher;
import java.util.Locale;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.SwordItem;
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.velvavia.blackblades.BlackBlades;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;
import xyz.pixelatedw.mineminenomi.data.entity.HakiData;

public final class ExampleServer {
    private static ExampleServer instance;

    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final ModContainer container = new ModContainer(BlackBlades.MOD_ID);
    public final List<Class<?>> subscribers = new ArrayList<>();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** The world folder: the blackblades.world system property, or "world" in the working folder. */
    public final MinecraftServer server = new MinecraftServer(Path.of(System.getProperty("blackblades.world", "world")));
    public final ServerPlayer player;
    public final ServerPlayer brawler;
    private final ItemInHandRenderer handRenderer = new ItemInHandRenderer();
    private final List<ItemEntity> dropped = new ArrayList<>();

    /** The mod loads once in a process, as in the game; every caller shares it. */
    public static synchronized ExampleServer get() {
        if (instance == null) instance = new ExampleServer();
        return instance;
    }

    private ExampleServer() {
        new BlackBlades(modBus, container);
        registerSubscribers();
        modBus.start();
        modBus.post(new RegisterEvent(Registries.TRIGGER_TYPE));
        modBus.post(new RegisterEvent(WyRegistry.Keys.ABILITIES));
        for (ModConfig config : container.getConfigs()) modBus.post(new ModConfigEvent.Loading(config));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        player = newPlayer("Steve", 4);
        player.getInventory().setItem(0, new ItemStack(Items.IRON_SWORD));
        EntityStatsData.get(player).ifPresent(stats -> stats.setFightingStyle(EntityStatsData.FightingStyle.SWORDSMAN));
        brawler = newPlayer("Luffy", 4);
        EntityStatsData.get(brawler).ifPresent(stats -> stats.setFightingStyle(EntityStatsData.FightingStyle.BRAWLER));
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().level = new ClientLevel();
        Minecraft.getInstance().level.addFreshEntity(player);
    }

    public ServerPlayer newPlayer(String name, int permissionLevel) {
        return new ServerPlayer(server.overworld(), name, permissionLevel);
    }

    /** Registers each @EventBusSubscriber class of the mod on the game bus or, with bus = MOD, the mod bus. */
    private void registerSubscribers() {
        for (String name : modClassNames()) {
            Class<?> type;
            try {
                type = Class.forName(name, false, ExampleServer.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !BlackBlades.MOD_ID.equals(sub.modid())) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            subscribers.add(type);
        }
    }

    /** The names of the classes in the mod's jar or classes folder. */
    private static List<String> modClassNames() {
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(BlackBlades.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().forEach(e -> names.add(e.getName()));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("mod classes unreadable", e);
        }
        names.removeIf(n -> !n.endsWith(".class"));
        names.replaceAll(n -> n.substring(0, n.length() - ".class".length()).replace('/', '.'));
        return names;
    }

    /** Runs a typed command as the player and returns what the player was told, one line a message. */
    public List<String> run(ServerPlayer who, String line) {
        int before = who.messages().size();
        List<String> out = new ArrayList<>();
        try {
            dispatcher.execute(line, CommandSourceStack.of(who));
        } catch (CommandSyntaxException e) {
            who.sendSystemMessage(Component.literal(e.getMessage() + " at position " + e.getCursor() + ": " + line));
        }
        for (Component c : who.messages().subList(before, who.messages().size())) out.add(c.getString());
        return out;
    }

    /** The open screen's title and its buttons' labels, on one line. */
    public static String describe(Screen screen) {
        StringBuilder line = new StringBuilder("[screen] " + screen.getTitle().getString() + ":");
        for (var child : screen.children()) {
            if (child instanceof Button button && button.visible) line.append(" [").append(button.getMessage().getString()).append(']');
        }
        return line.toString();
    }

    /** Presses the button of the open screen whose label is the given text; false when there is none. */
    public boolean press(String label) {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) return false;
        for (var child : screen.children()) {
            if (child instanceof Button button && button.getMessage().getString().equalsIgnoreCase(label)) {
                button.onPress();
                return true;
            }
        }
        return false;
    }

    /**
     * Lets game ticks pass for the player, posting the host's player tick on the game bus; each tick also
     * ticks the client's held-item renderer and the dropped items, which burn in the lava they fell into.
     * Then the client's held item is rendered once. Returns what the host shows.
     */
    public List<String> tick(ServerPlayer who, int ticks) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            who.level().setGameTime(who.level().getGameTime() + 1);
            who.tickCount++;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(who));
            handRenderer.tick();
            for (ItemEntity item : dropped) {
                item.tick();
                if (item.isAlive()) item.hurt(item.damageSources().lava(), 4F);
                if (!item.isAlive()) shown.add("[item] " + item.getItem().getHoverName().getString() + " burnt away in the lava");
            }
            dropped.removeIf(item -> !item.isAlive());
        }
        ItemStack held = Minecraft.getInstance().player.getMainHandItem();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        Minecraft.getInstance().getItemRenderer().renderStatic(held, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, new PoseStack(), buffers, Minecraft.getInstance().level, 0);
        if (!buffers.drawn().isEmpty()) {
            shown.add("[hand] " + held.getHoverName().getString() + " drawn: " + String.join(", ", buffers.drawn()));
        }
        return shown;
    }

    /**
     * The player strikes a zombie of the given doriki in iron armour until it falls, as the host posts
     * it: each blow is the zombie's hurt (the damage events around its armour step), and wears the held
     * item; a sword's blow sweeps, shown in the client level. Returns what the host shows.
     */
    public List<String> kill(ServerPlayer who, double doriki) {
        List<String> shown = new ArrayList<>();
        Monster zombie = new Monster(who.level(), "Zombie", 20F);
        zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        zombie.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        zombie.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.IRON_LEGGINGS));
        zombie.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
        EntityStatsData.get(zombie).ifPresent(stats -> stats.setDoriki(doriki));
        DamageSource source = new DamageSource(DamageTypes.PLAYER_ATTACK, who, who);
        while (zombie.isAlive()) {
            zombie.hurt(source, 20F);
            shown.add(String.format(Locale.ROOT, "[hit] Zombie (armour %d) took %.1f damage", zombie.getArmorValue(), zombie.getLastHurt()));
            ItemStack weapon = who.getMainHandItem();
            if (weapon.isDamageableItem()) {
                weapon.hurtAndBreak(1, who.serverLevel(), who, item -> NeoForge.EVENT_BUS.post(new PlayerDestroyItemEvent(who, weapon)));
                shown.add("[blade] " + weapon.getHoverName().getString() + " durability "
                        + (weapon.getMaxDamage() - weapon.getDamageValue()) + "/" + weapon.getMaxDamage());
            }
            if (weapon.getItem() instanceof SwordItem && Minecraft.getInstance().level != null) {
                ClientLevel level = Minecraft.getInstance().level;
                level.addParticle(ParticleTypes.SWEEP_ATTACK, who.getX(), who.getY(), who.getZ(), 1.0, 0, 0);
                float[] color = level.particles().get(level.particles().size() - 1).color();
                shown.add(String.format(Locale.ROOT, "[sweep] %.2f %.2f %.2f", color[0], color[1], color[2]));
            }
        }
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(zombie, source));
        return shown;
    }

    /** The player throws the held item into lava, where it lies as a dropped item. */
    public String drop(ServerPlayer who) {
        ItemStack stack = who.getMainHandItem();
        if (stack.isEmpty()) return "Nothing in hand to drop";
        who.getInventory().setItem(0, ItemStack.EMPTY);
        ItemEntity item = new ItemEntity(who.level(), stack);
        item.setPos(who.getX(), who.getY(), who.getZ());
        dropped.add(item);
        return "[item] " + stack.getHoverName().getString() + " falls into the lava";
    }

    /** Runs one typed line, as main does, and returns what it prints. */
    public List<String> type(String line) {
        List<String> out = new ArrayList<>();
        ServerPlayer who = player;
        if (line.startsWith("@" + brawler.getName().getString() + " ")) {
            who = brawler;
            line = line.substring(line.indexOf(' ') + 1).strip();
        }
        if (line.startsWith("/")) line = line.substring(1);
        out.add(who.getName().getString() + "> " + line);
        Screen before = Minecraft.getInstance().screen;
        int told = who.messages().size();
        if (line.startsWith("press ")) {
            before = null;
            String label = line.substring("press ".length());
            if (!press(label)) out.add("No button " + label + " on the open screen");
        } else if (line.matches("(tick|kill) \\d+(\\.\\d+)?")) {
            double amount = Double.parseDouble(line.substring(5));
            if (line.startsWith("tick")) {
                List<String> shown = tick(who, (int) amount);
                who.messages().subList(told, who.messages().size()).forEach(c -> out.add(c.getString()));
                out.addAll(shown);
                told = who.messages().size();
            } else {
                out.addAll(kill(who, amount));
            }
        } else if (line.equals("drop")) {
            out.add(drop(who));
        } else if (line.matches("(haki|combat) (on|off)")) {
            boolean on = line.endsWith(" on");
            if (line.startsWith("haki")) HakiData.get(who).ifPresent(haki -> {
                haki.setImbuingActive(on);
                haki.setHardeningActive(on);
            });
            else EntityStatsData.get(who).ifPresent(stats -> stats.setCombatMode(on));
        } else {
            out.addAll(run(who, line));
            told = who.messages().size();
        }
        who.messages().subList(told, who.messages().size()).forEach(c -> out.add(c.getString()));
        Screen screen = Minecraft.getInstance().screen;
        if (screen != null && screen != before) out.add(describe(screen));
        return out;
    }

    public static void main(String[] args) throws Exception {
        ClassLoader woven = MixinLauncher.loader();
        if (ExampleServer.class.getClassLoader() != woven) {
            // The game runs in the woven class loader, as the loader applies the mod's mixins to it.
            Class.forName(ExampleServer.class.getName(), true, woven).getMethod("main", String[].class)
                    .invoke(null, (Object) args);
            return;
        }
        ExampleServer example = get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (!line.isEmpty()) example.type(line).forEach(System.out::println);
        }
        example.server.stopServer();
    }
}
