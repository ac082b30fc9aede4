// Stand-in for the Minecraft client's start: loads the mods from fabric.mod.json, joins a world,
// then takes one action a line from standard input (see README.md).
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class Main {
    private static final int KEY_ESCAPE = 256;
    private static final int KEY_BACKSPACE = 259;

    private final Minecraft minecraft;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final FabricClientCommandSource source = new FabricClientCommandSource() {
    };
    private final Registry<Enchantment> enchantments = new Registry<>();
    private final PrintStream out;
    private int mouseX;
    private int mouseY;

    private Main(File gameDirectory, PrintStream out) {
        this.out = out;
        minecraft = new Minecraft(gameDirectory);
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        // Commands are registered once, before any level exists and with an empty build context;
        // Fabric fires this callback each time the server sends its command tree.
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, new net.minecraft.commands.CommandBuildContext() {
            });
        }
        Enchantments.bootstrap(enchantments);
        RegistryAccess registries = new RegistryAccess();
        registries.add(Registries.ENCHANTMENT, enchantments);
        minecraft.level = new ClientLevel(registries);
        minecraft.player = new LocalPlayer();
    }

    public static void main(String[] args) throws IOException {
        File gameDirectory = new File("run");
        // Only --gameDir is read, defaulting to run; Minecraft's other launch options are ignored.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDirectory = new File(args[i + 1]);
        }
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        Main client = new Main(gameDirectory, out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            out.println("> " + line);
            // Tasks queued by the last action run now, as the game loop would before the next input or
            // frame.
            client.minecraft.runTasks();
            try {
                client.handle(line.strip());
            } catch (IllegalArgumentException exception) {
                out.println("error: " + exception.getMessage());
            }
        }
    }

    private void handle(String line) {
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), source);
            } catch (CommandSyntaxException exception) {
                out.println(exception.getMessage());
            }
            return;
        }
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "give" -> give(words);
            case "inventory" -> minecraft.gui.setScreen(new InventoryScreen(minecraft.player.getInventory()));
            case "mouse" -> moveMouse(words);
            case "click" -> {
                moveMouse(words);
                // Clicks are always left-button and single, and no mouse release or drag is ever
                // sent.
                screen().mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
            }
            case "type" -> line.substring(4).strip().chars().forEach(c -> screen().charTyped((char) c));
            case "key" -> screen().keyPressed(switch (words.length == 2 ? words[1] : "") {
                case "escape" -> KEY_ESCAPE;
                case "backspace" -> KEY_BACKSPACE;
                default -> throw new IllegalArgumentException("key takes escape or backspace");
            });
            case "frame" -> frame().forEach(out::println);
            default -> throw new IllegalArgumentException("unknown action: " + words[0]);
        }
    }

    private Screen screen() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) throw new IllegalArgumentException("no screen is open");
        return screen;
    }

    private void moveMouse(String[] words) {
        if (words.length != 3) throw new IllegalArgumentException(words[0] + " takes <x> <y>");
        mouseX = number(words[1]);
        mouseY = number(words[2]);
    }

    private List<String> frame() {
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
        // Hotbar items sit at Minecraft's hotbar positions, but no hotbar background, selection
        // box or other vanilla HUD layer is drawn; only HUD elements attached after the hotbar
        // run.
        for (int slot = 0; slot < 9; slot++) {
            graphics.item(minecraft.player.getInventory().getItem(slot), width / 2 - 90 + 20 * slot + 2, height - 19);
        }
        for (HudElement element : HudElementRegistry.attachedAfter(VanillaHudElements.HOTBAR)) {
            element.extractRenderState(graphics, new DeltaTracker(0.0F));
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
            for (ScreenEvents.AfterExtract listener : ScreenEvents.afterExtract(screen).listeners()) {
                listener.afterExtract(screen, graphics, mouseX, mouseY, 0.0F);
            }
        }
        return graphics.log();
    }

    /**
     * give <slot> <item> [k=v ...]; see README.md for the keys.
     */
    private void give(String[] words) {
        if (words.length < 3) throw new IllegalArgumentException("give takes <slot> <item> [k=v ...]");
        int slot = number(words[1]);
        if (slot < 0 || slot > 35) throw new IllegalArgumentException("slot out of range: " + slot);
        Item item = Items.byId(Identifier.parse(words[2]));
        if (item == null) throw new IllegalArgumentException("unknown item: " + words[2]);
        ItemStack stack = new ItemStack(item);
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
        List<MobEffectInstance> effects = new ArrayList<>();
        String potion = null;
        Integer flight = null;
        Integer stars = null;
        for (int i = 3; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            if (pair.length != 2) throw new IllegalArgumentException("expected key=value: " + words[i]);
            switch (pair[0]) {
                case "potion" -> potion = pair[1];
                case "effect" -> effects.add(effect(pair[1]));
                case "flight" -> flight = number(pair[1]);
                case "stars" -> stars = number(pair[1]);
                case "rarity" -> stack.set(DataComponents.RARITY, rarity(pair[1]));
                default -> levels.put(enchantments.get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(pair[0])))
                        .orElseThrow(() -> new IllegalArgumentException("unknown enchantment: " + pair[0])), number(pair[1]));
            }
        }
        if (!levels.isEmpty()) {
            stack.set(item == Items.ENCHANTED_BOOK ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, new ItemEnchantments(levels));
        }
        if (potion != null) {
            // Any potion id is accepted: the holder is built fresh with the given effects instead
            // of being looked up in a potion registry.
            Holder<Potion> holder = new Holder.Reference<>(ResourceKey.create(Registries.POTION, Identifier.parse(potion)), new Potion(effects));
            stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.of(holder), List.of()));
        } else if (!effects.isEmpty()) {
            stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.empty(), effects));
        }
        if (flight != null || stars != null) {
            List<FireworkExplosion> explosions = Collections.nCopies(stars == null ? 0 : stars, new FireworkExplosion());
            stack.set(DataComponents.FIREWORKS, new Fireworks(flight == null ? 1 : flight, explosions));
        }
        minecraft.player.getInventory().setItem(slot, stack);
    }

    /**
     * <name>:<ticks>[:<amplifier>], the name in the minecraft namespace.
     */
    private static MobEffectInstance effect(String value) {
        String[] parts = value.split(":");
        if (parts.length < 2 || parts.length > 3) throw new IllegalArgumentException("effect takes <name>:<ticks>[:<amplifier>]: " + value);
        // Effect names are not checked against any registry, and each instance gets its own new
        // MobEffect.
        Holder<MobEffect> effect = new Holder.Reference<>(ResourceKey.create(Registries.MOB_EFFECT, Identifier.withDefaultNamespace(parts[0])), new MobEffect());
        return new MobEffectInstance(effect, number(parts[1]), parts.length == 3 ? number(parts[2]) : 0);
    }

    private static Rarity rarity(String value) {
        for (Rarity rarity : Rarity.values()) {
            if (rarity.name().equalsIgnoreCase(value)) return rarity;
        }
        throw new IllegalArgumentException("unknown rarity: " + value);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException("not a number: " + value);
        }
    }
}
