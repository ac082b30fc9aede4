/*
 * Runs scripted client sessions through StandInClient.run in a temporary game directory and checks
 * both the drawing logs and config/plc.properties, which the mod writes when it starts and on
 * Save. One entry comes back per command, so each assert picks the log of a "frame" command by its
 * position in the script. Settings change only through clicks on the /plc screen at fixed
 * coordinates, so moving any control breaks these constants. A later run on the same directory
 * reads the file back, and the last two tests use that to check Reset and the clamps applied on
 * reading.
 */
package com.belvazo.plc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvazo.StandInClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PLCTest {
    // Clicks on the settings screen.
    private static final String COMBINE = "click 130 45";
    private static final String MODE = "click 290 45";
    private static final String SHOW_TIME_MAX = "click 367 85";
    private static final String SAVE = "click 100 225";
    private static final String CANCEL = "click 210 225";
    private static final String RESET = "click 320 225";
    /**
     * These fill hotbar slots 0 to 3, which the open inventory shows at x 133, 151, 169 and 187 on
     * row 179, 18 pixels apart; invisibility is the one effect drawn as text instead of an icon.
     */
    private static final String[] POTIONS = {
            "give 0 potion potion=swiftness effect=speed:3600",
            "give 1 splash_potion effect=night_vision:3600",
            "give 2 tipped_arrow effect=poison:900",
            "give 3 potion effect=invisibility:3600"};

    @TempDir
    Path gameDir;

    private Properties settings() throws Exception {
        return StandInClient.properties(gameDir.resolve("config/plc.properties"));
    }

    /** The labels the mod drew over inventory slots (the inventory's own items are at y 179 too). */
    private static List<String> labels(String frame) {
        // && binds tighter than ||, so every text line counts, while an item line counts only on
        // row 179 and only when it is not one of the potion items themselves.
        return frame.lines().filter(line -> line.startsWith("text ")
                || line.startsWith("item ") && line.endsWith(",179") && !line.matches("item minecraft:(potion|splash_potion|tipped_arrow) .*")).toList();
    }

    /** P1: the start writes the settings file; /plc opens the settings over the current screen. */
    @Test
    void startWritesSettingsAndPlcOpensThem() throws Exception {
        List<String> out = StandInClient.run(gameDir, "inventory", "/plc", "frame", CANCEL, "frame");
        assertEquals("1", settings().getProperty("potionIndicatorMode"));
        assertEquals("0.3", settings().getProperty("potionIndicatorCycleSeconds"));
        assertTrue(out.get(2).contains("text \"Potion Label & Combine Settings\""), out.get(2));
        // The inventory panel fills 176 by 166 from 125,37, so it is drawn again after Cancel.
        assertTrue(out.get(4).contains("fill 125,37 301,203"), "Cancel returns to the inventory");
    }

    /** P2: icons (text where a potion has none) in mode 1, short names in mode 2, hovered slot only. */
    @Test
    void containerLabelsFollowModeAndHover() throws Exception {
        // The show time is raised to the full cycle and saved before the first frame, so two
        // frames in a row can be compared without blinking gaps.
        List<String> out = StandInClient.run(gameDir, POTIONS[0], POTIONS[1], POTIONS[2], POTIONS[3],
                "inventory", "/plc", SHOW_TIME_MAX, SAVE, "frame", "frame", "mouse 135 181", "frame",
                "mouse 0 0", "/plc", MODE, SAVE, "frame");
        List<String> icons = List.of("item minecraft:sugar 133,179", "item minecraft:golden_carrot 151,179",
                "item minecraft:spider_eye 169,179", "text \"Inv\" 188,181 #A6FFFFFF shadow scale 0.75");
        assertEquals(icons, labels(out.get(8)));
        assertEquals(icons, labels(out.get(9)), "show time equal to the cycle shows icons in every frame");
        // The pointer at 135,181 is over slot 0, so only its sugar icon remains; moving to 0,0
        // brings all four labels back before the mode switch.
        assertEquals(List.of(icons.get(0)), labels(out.get(11)));
        assertEquals("2", settings().getProperty("potionIndicatorMode"));
        // Each text sits one right and two down from its slot, so slot 133,179 gives 134,181.
        assertEquals(List.of("text \"Spd\" 134,181 #A6FFFFFF shadow scale 0.75", "text \"NVi\" 152,181 #A6FFFFFF shadow scale 0.75",
                "text \"Poi\" 170,181 #A6FFFFFF shadow scale 0.75", icons.get(3)), labels(out.get(16)));
    }

    /** P4: controls follow the mode; show time stays within the cycle; Save writes, Escape and Cancel discard, Reset. */
    @Test
    void settingsScreenEditsAndSaves() throws Exception {
        List<String> out = StandInClient.run(gameDir, "/plc", COMBINE, MODE, "frame", MODE, "frame", MODE,
                SHOW_TIME_MAX, "frame", "click 60 85", "frame", "click 207 125", "click 219 125",
                "click 200 170", "frame", "click 170 40", "frame", SAVE,
                "/plc", COMBINE, "key escape", "/plc", MODE, CANCEL, "/plc", "frame");
        // By index 3, one click each on Combine and Mode has turned mode 1 into Text Only; the
        // third Mode click, at index 6, passes Disabled and returns to mode 1.
        String textOnly = out.get(3);
        assertTrue(textOnly.contains("text \"Combining: Disabled\""), textOnly);
        assertTrue(textOnly.contains("text \"Mode: Text Only\""), textOnly);
        // Grey #FFA0A0A0 marks an inactive control: the cycle slider is inactive in text mode,
        // while scale stays white.
        assertTrue(textOnly.contains("text \"Cycle: 0.30s\" 97,84 #FFA0A0A0"), "inactive in text mode");
        assertTrue(textOnly.contains("text \"Scale: 75%\" 103,126 #FFFFFFFF"), textOnly);
        String disabled = out.get(5);
        assertTrue(disabled.contains("text \"Mode: Disabled\""), disabled);
        assertTrue(disabled.contains("text \"Scale: 75%\" 103,126 #FFA0A0A0"), disabled);
        assertTrue(disabled.contains("text \"Text Color: #FFFFFF\" 156,168 #FFA0A0A0"), disabled);
        assertTrue(out.get(8).contains("text \"Show Time: 0.30s\""), "show time capped at the cycle");
        // A click near the left end of the cycle slider sets it to 0.1, and the show time follows
        // it down.
        assertTrue(out.get(10).contains("text \"Show Time: 0.10s\""), "a lower cycle pulls the show time down");
        assertTrue(out.get(14).contains("text \"Select Potion Text\""), out.get(14));
        assertTrue(out.get(16).contains("text \"Text Color: #FF5555\""), out.get(16));

        // Scale 1.0 and opacity 0.0 come from the two clicks on row 125; the colour is written as
        // lower-case hex that includes its alpha byte.
        Properties saved = settings();
        assertEquals("false", saved.getProperty("enablePotionCombining"));
        assertEquals("1", saved.getProperty("potionIndicatorMode"));
        assertEquals("0.1", saved.getProperty("potionIndicatorCycleSeconds"));
        assertEquals("0.1", saved.getProperty("potionIndicatorDisplaySeconds"));
        assertEquals("1.0", saved.getProperty("potionIndicatorTextScale"));
        assertEquals("0.0", saved.getProperty("potionIndicatorAlpha"));
        assertEquals("ffff5555", saved.getProperty("potionIndicatorTextColor"));
        // Index 25 is the screen opened after the Escape and Cancel rounds, so it still shows the
        // saved combining and mode settings.
        String reopened = out.get(25);
        assertTrue(reopened.contains("text \"Combining: Disabled\"") && reopened.contains("text \"Mode: Icon (Text Fallback)\""),
                "Escape and Cancel discarded their edits");

        // A second run on the same directory starts from the saved file, so these values pass only
        // if Reset puts the defaults back.
        StandInClient.run(gameDir, "/plc", RESET, SAVE);
        assertEquals("true", settings().getProperty("enablePotionCombining"));
        assertEquals("0.3", settings().getProperty("potionIndicatorCycleSeconds"));
        assertEquals("ffffffff", settings().getProperty("potionIndicatorTextColor"));
    }

    /** P5: a new start reads the file back with its clamps; an unreadable value keeps the current one. */
    @Test
    void restartReadsTheFileBackWithClamps() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/plc.properties"), String.join("\n",
                "enablePotionCombining=false", "potionIndicatorMode=7", "potionIndicatorCycleSeconds=0.33",
                "potionIndicatorDisplaySeconds=5", "potionIndicatorTextScale=0.2", "potionIndicatorAlpha=3",
                "potionIndicatorTextColor=pink"));
        String screen = StandInClient.run(gameDir, "/plc", "frame").get(1);
        // Mode 7 is held to Text Only, 0.33 reads back as 0.35, a show time of 5 is cut to that
        // cycle, scale 0.2 rises to 50%, opacity 3 drops to 100%, and the unreadable colour pink
        // leaves white in place.
        for (String label : List.of("Combining: Disabled", "Mode: Text Only", "Cycle: 0.35s", "Show Time: 0.35s",
                "Scale: 50%", "Opacity: 100%", "Text Color: #FFFFFF")) {
            assertTrue(screen.contains("text \"" + label + "\""), label);
        }
    }
}
