/*
 * Keeps the mod's settings in public static fields and loads them from, or saves them to, a
 * properties file in the Fabric config directory. load() reads each key and falls back to the
 * field's current value when the key is missing or unparsable, then clamps the result into range.
 * If the file is missing or cannot be read, load() writes the current values out instead and
 * leaves the fields unchanged. save() writes every field as text, with the colour as unsigned hex,
 * and drops any I/O error without reporting it.
 */
package com.belvazo.plc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class PLCConfig {
    /**
     * Resolved once when the class is initialised, so the Fabric loader must already be running
     * before any member of this class is first touched.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("plc.properties");

    public static boolean enablePotionCombining = true;
    /**
     * Valid values are 0, 1 and 2, and load() clamps to that range; the renderer treats 0 as off
     * and 1 as icons with text fallback.
     */
    public static int potionIndicatorMode = 1;
    public static float potionIndicatorCycleSeconds = 0.30F;
    public static float potionIndicatorDisplaySeconds = 0.05F;
    public static float potionIndicatorTextScale = 0.75F;
    public static float potionIndicatorAlpha = 0.65F;
    /**
     * ARGB colour; a value of exactly 0 makes the label renderer skip drawing and strikes through
     * the colour shown on the settings screen.
     */
    public static int potionIndicatorTextColor = 0xFFFFFFFF;

    private PLCConfig() {
    }

    public static void load() {
        Properties properties = new Properties();

        // A missing file throws here too, so the first launch goes to the catch and creates the
        // file from the field initialisers.
        try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
            properties.load(input);
        } catch (IOException ignored) {
            save();
            return;
        }

        enablePotionCombining = getBoolean(properties, "enablePotionCombining", enablePotionCombining);
        // Out-of-range integers are pinned rather than rejected, e.g. 5 becomes 2 and -1 becomes
        // 0.
        potionIndicatorMode = Math.max(0, Math.min(2, getInteger(properties, "potionIndicatorMode", potionIndicatorMode)));
        potionIndicatorCycleSeconds = normalizeSeconds(getFloat(properties, "potionIndicatorCycleSeconds", potionIndicatorCycleSeconds), 0.05F);
        // Display time is read after cycle time, so this min uses the freshly loaded cycle value;
        // swapping the two statements would compare against the old cycle.
        potionIndicatorDisplaySeconds = Math.min(
                potionIndicatorCycleSeconds,
                normalizeSeconds(getFloat(properties, "potionIndicatorDisplaySeconds", potionIndicatorDisplaySeconds), 0.0F)
        );
        potionIndicatorTextScale = Math.max(0.50F, Math.min(1.0F, getFloat(properties, "potionIndicatorTextScale", potionIndicatorTextScale)));
        potionIndicatorAlpha = Math.max(0.10F, Math.min(1.0F, getFloat(properties, "potionIndicatorAlpha", potionIndicatorAlpha)));
        potionIndicatorTextColor = getColor(properties, "potionIndicatorTextColor", potionIndicatorTextColor);
    }

    public static void save() {
        Properties properties = new Properties();
        properties.setProperty("enablePotionCombining", Boolean.toString(enablePotionCombining));
        properties.setProperty("potionIndicatorMode", Integer.toString(potionIndicatorMode));
        properties.setProperty("potionIndicatorCycleSeconds", Float.toString(potionIndicatorCycleSeconds));
        properties.setProperty("potionIndicatorDisplaySeconds", Float.toString(potionIndicatorDisplaySeconds));
        properties.setProperty("potionIndicatorTextScale", Float.toString(potionIndicatorTextScale));
        properties.setProperty("potionIndicatorAlpha", Float.toString(potionIndicatorAlpha));
        // Unsigned hex keeps opaque colours readable, e.g. 0xFFFFFFFF is written as ffffffff
        // rather than as a negative number.
        properties.setProperty("potionIndicatorTextColor", Integer.toUnsignedString(potionIndicatorTextColor, 16));

        // Parent directories are created first so the write also works when the config folder does
        // not exist yet; any failure leaves no file and is silently ignored.
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                properties.store(output, "Potion Label & Combine settings");
            }
        } catch (IOException ignored) {
        }
    }

    private static boolean getBoolean(Properties properties, String key, boolean fallback) {
        String value = properties.getProperty(key);
        // parseBoolean gives true only for "true" in any letter case, so any other text reads as
        // false, not as the fallback.
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    private static int getInteger(Properties properties, String key, int fallback) {
        try {
            // A missing key falls back to the fallback's own text, which is parsed back to the
            // same value.
            return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static float getFloat(Properties properties, String key, float fallback) {
        try {
            return Float.parseFloat(properties.getProperty(key, Float.toString(fallback)));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static int getColor(Properties properties, String key, int fallback) {
        try {
            // Parsed as a long because values such as ffffffff exceed int's signed range for
            // Integer.parseInt; the cast keeps the low 32 bits, so ffffffff becomes -1, i.e.
            // 0xFFFFFFFF.
            return (int) Long.parseLong(properties.getProperty(key, Integer.toUnsignedString(fallback, 16)), 16);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Snaps a time to the nearest 0.05 step and enforces a lower bound; NaN or infinite input
     * returns the minimum.
     */
    private static float normalizeSeconds(float seconds, float minimum) {
        if (!Float.isFinite(seconds)) {
            return minimum;
        }

        // Example: 0.33 / 0.05 = 6.6 rounds to 7, giving about 0.35; a negative value rounds to a
        // step at or below zero and is lifted to the minimum.
        return Math.max(minimum, Math.round(seconds / 0.05F) * 0.05F);
    }
}
