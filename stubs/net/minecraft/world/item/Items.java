// Stand-in for Minecraft's Items: the items the mod names, plus a few weapons and armour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Items {
    /**
     * Holds only the items below, so any other vanilla id finds nothing.
     */
    private static final Map<String, Item> BY_NAME = new HashMap<>();

    public static final Item AIR = register(new Item(id("air"), 0));
    public static final Item ENCHANTED_BOOK = register(new Item(id("enchanted_book"), 0));
    public static final Item FIREWORK_ROCKET = register(new Item(id("firework_rocket"), 0));
    public static final Item POTION = register(new Item(id("potion"), 0));
    public static final Item SPLASH_POTION = register(new Item(id("splash_potion"), 0));
    public static final Item LINGERING_POTION = register(new Item(id("lingering_potion"), 0));
    public static final Item TIPPED_ARROW = register(new Item(id("tipped_arrow"), 0));
    public static final Item TURTLE_HELMET = register(new Item(id("turtle_helmet"), 0));
    public static final Item GOLDEN_CARROT = register(new Item(id("golden_carrot"), 0));
    public static final Item PUFFERFISH = register(new Item(id("pufferfish"), 0));
    public static final Item MAGMA_CREAM = register(new Item(id("magma_cream"), 0));
    public static final Item SUGAR = register(new Item(id("sugar"), 0));
    public static final Item RABBIT_FOOT = register(new Item(id("rabbit_foot"), 0));
    public static final Item BLAZE_POWDER = register(new Item(id("blaze_powder"), 0));
    public static final Item GLISTERING_MELON_SLICE = register(new Item(id("glistering_melon_slice"), 0));
    public static final Item GHAST_TEAR = register(new Item(id("ghast_tear"), 0));
    public static final Item PHANTOM_MEMBRANE = register(new Item(id("phantom_membrane"), 0));
    public static final Item SPIDER_EYE = register(new Item(id("spider_eye"), 0));
    public static final Item FERMENTED_SPIDER_EYE = register(new Item(id("fermented_spider_eye"), 0));
    public static final Item COBWEB = register(new Item(id("cobweb"), 0));
    public static final Item SLIME_BALL = register(new Item(id("slime_ball"), 0));
    public static final Item WIND_CHARGE = register(new Item(id("wind_charge"), 0));
    public static final Item SILVERFISH_SPAWN_EGG = register(new Item(id("silverfish_spawn_egg"), 0));
    public static final Item DIAMOND_HELMET = register(new Item(id("diamond_helmet"), 0));
    /**
     * These are tooltip totals with the player's base damage of 1; Minecraft's main-hand modifiers
     * are one lower, such as 6 here.
     */
    public static final Item DIAMOND_SWORD = register(new Item(id("diamond_sword"), 7));
    public static final Item DIAMOND_AXE = register(new Item(id("diamond_axe"), 9));
    public static final Item DIAMOND_PICKAXE = register(new Item(id("diamond_pickaxe"), 5));
    public static final Item TRIDENT = register(new Item(id("trident"), 9));
    public static final Item MACE = register(new Item(id("mace"), 6));
    public static final Item BOW = register(new BowItem(id("bow")));
    public static final Item CROSSBOW = register(new CrossbowItem(id("crossbow")));

    private Items() {
    }

    private static Identifier id(String name) {
        return Identifier.withDefaultNamespace(name);
    }

    private static Item register(Item item) {
        BY_NAME.put(item.toString(), item);
        return item;
    }

    /**
     * Null when no item has that id.
     */
    public static Item byId(Identifier id) {
        // Unknown ids give null here, while Minecraft's item registry falls back to air.
        return BY_NAME.get(id.toString());
    }
}
