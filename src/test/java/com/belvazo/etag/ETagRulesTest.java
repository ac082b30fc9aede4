/*
 * Calls the Enchant Tags rules directly, with no client process: ETagNameShorter's corner choice
 * over a bootstrapped enchantment registry, its fallbacks for enchantments outside that registry,
 * and ETagConfig's file loading. ETagConfig keeps its settings in static fields, so setUp clears
 * the custom colours and tags before each test, and the config test sets displayMode itself.
 */
package com.belvazo.etag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules under the Enchant Tags jobs that the client cannot reach: time, unknown keys, file parsing. */
class ETagRulesTest {
    /**
     * Each test gets a new registry, which bootstrap fills so that corners can look up the
     * standard keys.
     */
    private final Registry<Enchantment> registry = new Registry<>();

    @BeforeEach
    void setUp() {
        Enchantments.bootstrap(registry);
        ETagConfig.customColors.clear();
        ETagConfig.customTags.clear();
    }

    @SafeVarargs
    private String corners(boolean allowUtility, long timeMs, ResourceKey<Enchantment>... keys) {
        // Gives every key level 1 in insertion order and joins the texts of the top-left,
        // top-right, bottom-left and bottom-right tags, with "-" for an empty corner. For example,
        // "F-KS" is F top-left, nothing top-right, K bottom-left and S bottom-right.
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
        Arrays.stream(keys).forEach(key -> levels.put(registry.get(key).orElseThrow(), 1));
        ETagNameShorter.EquipmentQuadrantTags tags = ETagNameShorter.resolveEquipmentTags(registry, new ItemEnchantments(levels), allowUtility, timeMs);
        // reduce cannot come back empty, since the array always holds four entries.
        return Arrays.stream(new ETagNameShorter.Tag[] {tags.tl(), tags.tr(), tags.bl(), tags.br()})
                .map(tag -> tag == null ? "-" : tag.text()).reduce((a, b) -> a + b).orElseThrow();
    }

    private static Holder<Enchantment> unknown(String path) {
        // The somemod key is absent from the bootstrapped registry; a fresh Enchantment serves as
        // its value.
        return new Holder.Reference<>(ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("somemod", path)), new Enchantment());
    }

    /** One tag a corner, by priority; looting and sweeping edge take turns each second; utility tags need All. */
    @Test
    void quadrantPriorityAndAlternation() {
        assertEquals("F-KS", corners(true, 0, Enchantments.SMITE, Enchantments.SHARPNESS, Enchantments.KNOCKBACK,
                Enchantments.EFFICIENCY, Enchantments.CHANNELING, Enchantments.FIRE_ASPECT));
        // At 2999 ms looting holds the top-right as L. 3000 ms is the next whole second, where the
        // same pair yields sweeping edge's W instead.
        assertEquals("CLRA", corners(true, 2999, Enchantments.QUICK_CHARGE, Enchantments.CHANNELING, Enchantments.LOOTING,
                Enchantments.SWEEPING_EDGE, Enchantments.RIPTIDE, Enchantments.SHARPNESS, Enchantments.BANE_OF_ARTHROPODS));
        assertEquals("-W--", corners(true, 3000, Enchantments.LOOTING, Enchantments.SWEEPING_EDGE));
        // With utility allowed, fortune's O and efficiency's E take corners, and E beats riptide
        // for the bottom-left. Without utility both drop out and riptide's R moves in.
        assertEquals("-OEI", corners(true, 0, Enchantments.FORTUNE, Enchantments.SILK_TOUCH, Enchantments.EFFICIENCY, Enchantments.RIPTIDE, Enchantments.IMPALING));
        assertEquals("--R-", corners(false, 0, Enchantments.FORTUNE, Enchantments.SILK_TOUCH, Enchantments.EFFICIENCY, Enchantments.RIPTIDE));
    }

    /** Enchantments the mod does not list: abbreviations from their key, a first-letter tag, nothing for an empty key. */
    @Test
    void unlistedEnchantmentsFallBackToTheirKey() {
        // The expected abbreviations come from the key's path alone: "zap" capitalised whole,
        // "vanishing" cut to Vani, "soulBound" to SouB. An empty path gives "Tags".
        assertEquals("Zap", ETagNameShorter.getSmartAbbreviation(unknown("zap")));
        assertEquals("Vani", ETagNameShorter.getSmartAbbreviation(unknown("vanishing")));
        assertEquals("SouB", ETagNameShorter.getSmartAbbreviation(unknown("soulBound")));
        assertEquals("Tags", ETagNameShorter.getSmartAbbreviation(unknown("")));
        ETagNameShorter.TagInfo zap = ETagNameShorter.resolveTagInfo(unknown("zap"));
        assertEquals("Z", zap.text());
        assertFalse(zap.isCombat());
        // An empty key yields no tag info at all, and an unlisted key has no book colour, reported
        // as -1.
        assertNull(ETagNameShorter.resolveTagInfo(unknown("")));
        assertEquals(-1, ETagNameShorter.resolveBookTagColor(unknown("zap")));
    }

    /** A missing mode comes from showEnchantTag, an unknown one keeps the current mode; colours parse as unsigned hex. */
    @Test
    void configDerivesTheModeAndParsesColours(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("etag.properties");
        // As a signed int, 80ff0000 is above Integer.MAX_VALUE, so only an unsigned hex parse
        // returns it as 0x80FF0000. "red" is refused, and power keeps 0xFFFF5555.
        Files.writeString(file, "showEnchantTag=false\ncolor_smite=80ff0000\ncolor_power=red\ntag_smite=Sm\n");
        ETagConfig.init(dir);
        assertEquals(ETagConfig.DisplayMode.NEVER, ETagConfig.displayMode);
        assertEquals(0x80FF0000, ETagConfig.getEnchantColor("smite"));
        assertEquals(0xFFFF5555, ETagConfig.getEnchantColor("power"));
        assertEquals("Sm", ETagConfig.getTag("smite", "S"));

        Files.writeString(file, "showEnchantTag=false\ndisplayMode=SOMETIMES\n");
        // Setting WEAPON_ONLY before load tells the two cases apart: had the unknown SOMETIMES
        // been replaced by the mode derived from showEnchantTag=false, it would read NEVER.
        ETagConfig.displayMode = ETagConfig.DisplayMode.WEAPON_ONLY;
        ETagConfig.load();
        assertEquals(ETagConfig.DisplayMode.WEAPON_ONLY, ETagConfig.displayMode);
        // showEnchantTag is derived back from the mode, so the false written in the file does not
        // survive the load.
        assertTrue(ETagConfig.showEnchantTag, "recomputed from the mode");
        // load rebuilds the custom tags from the file alone, so tag_smite from the first write is
        // gone.
        assertEquals("S", ETagConfig.getTag("smite", "S"), "keys gone from the file are dropped");
    }
}
