/*
 * Holds the border settings as mutable static fields that the renderers and the settings screen
 * read directly, and persists them to a properties file in the game's config folder. load()
 * overwrites a field only when its key is present, so the field initialisers act as defaults;
 * save() writes all eight fields back. Colours are stored as unsigned hexadecimal ARGB strings
 * without a prefix.
 */
package com.belvazo.bib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.Minecraft;

public class BibConfig {
    /**
     * Resolved once, when the class is initialised, from the running client's game directory, so
     * the class must not be used before that instance exists.
     */
    private static final Path CONFIG_PATH =
            Minecraft.getInstance().gameDirectory
                    .toPath()
                    .resolve("config")
                    .resolve("bib-hud.properties");

    public static boolean showEffectBorders = true;
    public static boolean showRarityBorders = true;

    /**
     * Colours are ARGB ints with alpha in the top byte; a rarity colour with zero alpha is not
     * drawn by the overlay.
     */
    public static int extendedBorderColor = 0xFFFF5555;
    public static int enhancedBorderColor = 0xFFFFFF55;

    public static int commonRarityBorderColor = 0xFFFFFFFF;
    public static int uncommonRarityBorderColor = 0xFFFFFF55;
    public static int rareRarityBorderColor = 0xFF55FFFF;
    public static int epicRarityBorderColor = 0xFFFF55FF;

    private BibConfig() {
    }

    public static void load() {
        Properties properties = new Properties();

        try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
            properties.load(input);
        } catch (IOException exception) {
            save();
            return;
        }

        showEffectBorders = getBoolean(properties, "showEffectBorders", showEffectBorders);
        showRarityBorders = getBoolean(properties, "showRarityBorders", showRarityBorders);

        extendedBorderColor = getColor(properties, "extendedBorderColor", extendedBorderColor);
        enhancedBorderColor = getColor(properties, "enhancedBorderColor", enhancedBorderColor);

        commonRarityBorderColor = getColor(properties, "commonRarityBorderColor", commonRarityBorderColor);
        uncommonRarityBorderColor = getColor(properties, "uncommonRarityBorderColor", uncommonRarityBorderColor);
        rareRarityBorderColor = getColor(properties, "rareRarityBorderColor", rareRarityBorderColor);
        epicRarityBorderColor = getColor(properties, "epicRarityBorderColor", epicRarityBorderColor);
    }

    public static void save() {
        Properties properties = new Properties();

        properties.setProperty("showEffectBorders", Boolean.toString(showEffectBorders));
        properties.setProperty("showRarityBorders", Boolean.toString(showRarityBorders));

        properties.setProperty("extendedBorderColor", Integer.toUnsignedString(extendedBorderColor, 16));
        properties.setProperty("enhancedBorderColor", Integer.toUnsignedString(enhancedBorderColor, 16));

        properties.setProperty("commonRarityBorderColor", Integer.toUnsignedString(commonRarityBorderColor, 16));
        properties.setProperty("uncommonRarityBorderColor", Integer.toUnsignedString(uncommonRarityBorderColor, 16));
        properties.setProperty("rareRarityBorderColor", Integer.toUnsignedString(rareRarityBorderColor, 16));
        properties.setProperty("epicRarityBorderColor", Integer.toUnsignedString(epicRarityBorderColor, 16));

        // The config folder is created first; any I/O failure is swallowed, so in-memory values
        // stay applied this session but are not persisted.
        try {
            Files.createDirectories(CONFIG_PATH.getParent());

            try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                properties.store(output, "Better Item Borders HUD settings");
            }
        } catch (IOException exception) {
        }
    }

    private static boolean getBoolean(Properties properties, String key, boolean fallback) {
        String value = properties.getProperty(key);
        // Boolean.parseBoolean yields true only for "true" in any case, so a misspelt value reads
        // as false rather than falling back.
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    private static int getColor(Properties properties, String key, int fallback) {
        String value = properties.getProperty(key);

        if (value == null) {
            return fallback;
        }

        try {
            // Parsed as a long and narrowed so values with the top bit set survive: "ffff5555" is
            // 4294923605 as a long and casts to 0xFFFF5555. A "0x" prefix or other non-hex text
            // falls back to the current value.
            return (int) Long.parseLong(value, 16);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }
}
