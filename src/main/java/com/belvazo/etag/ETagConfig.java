/*
 * Holds the mod's settings as public static fields and keeps them in step with a properties file
 * in the given config directory. init must run first: it creates the directory and file and
 * records the file's location, after which load and save move values between the file and the same
 * fields that screens and renderers read directly. Per-enchantment colors and tag texts live in
 * two mutable maps keyed by enchantment id, with a built-in color table as fallback. Whenever a
 * file is loaded or saved, showEnchantTag is recomputed from displayMode, so the mode is the value
 * that wins.
 */
package com.belvazo.etag;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ETagConfig {
    private static final String CONFIG_FILE_NAME = "etag.properties";
    /**
     * Stays null until init resolves it, and load and save do nothing while it is null.
     */
    private static File configFile;

    public enum DisplayMode {
        NEVER("Never Show Tags"),
        WEAPON_ONLY("Weapon Only"),
        COMBAT_ONLY("Combat Enchantments Only"),
        ALL_ENCHANTMENTS("All Enchantments");

        private final String label;

        DisplayMode(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Cycles in declaration order and wraps, so ALL_ENCHANTMENTS.next() returns NEVER.
         */
        public DisplayMode next() {
            DisplayMode[] values = values();
            return values[(ordinal() + 1) % values.length];
        }
    }

    public static boolean showEnchantTag = true;
    public static DisplayMode displayMode = DisplayMode.ALL_ENCHANTMENTS;
    
    /**
     * Fallback colors for known enchantment ids. Ids not listed get 0xFFFFFFFF from
     * getDefaultColor.
     */
    private static final Map<String, Integer> DEFAULT_COLORS = new HashMap<>();
    static {
        DEFAULT_COLORS.put("fire_aspect", 0xFFFF5500);
        DEFAULT_COLORS.put("channeling", 0xFF55FFFF);
        DEFAULT_COLORS.put("quick_charge", 0xFFFFAA00);
        DEFAULT_COLORS.put("looting", 0xFFFF8000);
        DEFAULT_COLORS.put("sweeping_edge", 0xFFFFFF55);
        DEFAULT_COLORS.put("fortune", 0xFFFF9900);
        DEFAULT_COLORS.put("silk_touch", 0xFF55FFCC);
        DEFAULT_COLORS.put("knockback", 0xFF55FFFF);
        DEFAULT_COLORS.put("efficiency", 0xFF55FF55);
        DEFAULT_COLORS.put("riptide", 0xFF00AAAA);
        DEFAULT_COLORS.put("loyalty", 0xFFAAFF55);
        DEFAULT_COLORS.put("sharpness", 0xFFFF5555);
        DEFAULT_COLORS.put("smite", 0xFFFFFFFF);
        DEFAULT_COLORS.put("bane_of_arthropods", 0xFFAAAA00);
        DEFAULT_COLORS.put("impaling", 0xFF55AAFF);
        DEFAULT_COLORS.put("multishot", 0xFFFF55FF);
        DEFAULT_COLORS.put("piercing", 0xFFFFFF77);
        DEFAULT_COLORS.put("protection", 0xFF55FFFF);
        DEFAULT_COLORS.put("unbreaking", 0xFF55FF55);
        DEFAULT_COLORS.put("mending", 0xFF55FF55);
        DEFAULT_COLORS.put("power", 0xFFFF5555);
    }

    /**
     * User overrides keyed by bare enchantment id, with no color_ or tag_ prefix. load replaces
     * their whole contents, and the config screen copies them in and out.
     */
    public static final Map<String, Integer> customColors = new HashMap<>();
    public static final Map<String, String> customTags = new HashMap<>();

    /**
     * An IOException is only printed. If directory creation fails on the first call, configFile
     * stays null, so later loads and saves are skipped.
     */
    public static void init(Path configDir) {
        try {
            Files.createDirectories(configDir);
            configFile = configDir.resolve(CONFIG_FILE_NAME).toFile();
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
            load();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void load() {
        if (configFile == null || !configFile.exists()) return;
        try (FileReader reader = new FileReader(configFile)) {
            Properties properties = new Properties();
            properties.load(reader);
            showEnchantTag = getBoolean(properties, "showEnchantTag", showEnchantTag);
            // A file without displayMode derives the mode from showEnchantTag: true gives
            // ALL_ENCHANTMENTS and false gives NEVER. An unrecognized mode name is ignored, which
            // keeps the mode already in memory.
            String modeStr = properties.getProperty("displayMode");
            if (modeStr != null) {
                try { displayMode = DisplayMode.valueOf(modeStr); } catch (IllegalArgumentException ignored) {}
            } else {
                displayMode = showEnchantTag ? DisplayMode.ALL_ENCHANTMENTS : DisplayMode.NEVER;
            }
            // Re-derived from the mode so the two never disagree; a file with showEnchantTag=false
            // and displayMode=WEAPON_ONLY ends up true.
            showEnchantTag = displayMode != DisplayMode.NEVER;
            // Cleared before refilling so that overrides removed from the file do not linger from
            // an earlier load.
            customColors.clear();
            customTags.clear();
            for (String key : properties.stringPropertyNames()) {
                if (key.startsWith("color_")) {
                    // For the key color_sharpness, substring(6) yields sharpness. A value that is
                    // not hex falls back to that id's default color.
                    String enchantId = key.substring(6);
                    customColors.put(enchantId, getColor(properties, key, getDefaultColor(enchantId)));
                } else if (key.startsWith("tag_")) {
                    String enchantId = key.substring(4);
                    customTags.put(enchantId, properties.getProperty(key));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void save() {
        if (configFile == null) return;
        try (FileWriter writer = new FileWriter(configFile)) {
            Properties properties = new Properties();
            showEnchantTag = displayMode != DisplayMode.NEVER;
            properties.setProperty("showEnchantTag", Boolean.toString(showEnchantTag));
            properties.setProperty("displayMode", displayMode.name());
            for (Map.Entry<String, Integer> entry : customColors.entrySet()) {
                // Written as unsigned hex without a prefix, so 0xFFFF5555 is stored as ffff5555,
                // which getColor reads back to the same int.
                properties.setProperty("color_" + entry.getKey(), Integer.toUnsignedString(entry.getValue(), 16));
            }
            for (Map.Entry<String, String> entry : customTags.entrySet()) {
                properties.setProperty("tag_" + entry.getKey(), entry.getValue());
            }
            properties.store(writer, "Enchant Tag Configuration");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getEnchantColor(String enchantId) {
        // Looks up the override first, then the built-in table, then 0xFFFFFFFF.
        return customColors.getOrDefault(enchantId, getDefaultColor(enchantId));
    }

    public static int getDefaultColor(String enchantId) {
        return DEFAULT_COLORS.getOrDefault(enchantId, 0xFFFFFFFF);
    }

    /**
     * Unlike getEnchantColor, this skips the built-in table and returns 0xFFFFFFFF whenever no
     * override exists.
     */
    public static int getCustomColorOnly(String enchantId) {
        return customColors.getOrDefault(enchantId, 0xFFFFFFFF);
    }

    public static String getTag(String enchantId, String defaultTag) {
        return customTags.getOrDefault(enchantId, defaultTag);
    }

    private static boolean getBoolean(Properties properties, String key, boolean defaultValue) {
        String value = properties.getProperty(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    private static int getColor(Properties properties, String key, int defaultValue) {
        String value = properties.getProperty(key);
        if (value == null) return defaultValue;
        // Parsed as a long because eight-digit values above 7fffffff overflow Integer.parseInt.
        // The cast keeps the low 32 bits, so ffffffff becomes -1, the same bits as 0xFFFFFFFF.
        try { return (int) Long.parseLong(value, 16); } catch (NumberFormatException ignored) { return defaultValue; }
    }
}
