/*
 * Drives the item-border settings and overlays end to end through StandInClient, with a fresh game
 * directory per test, and checks both the drawn frames and the saved bib-hud.properties.
 * out.get(i) is the output of the i-th scripted line, so the block for a "frame" line lists the
 * draw calls of that frame. The colour constants are the suffixes that those fill and text lines
 * end with.
 */
package com.belvazo.bib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvazo.StandInClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BibTest {
    /**
     * Each colour keeps its leading space so that endsWith matches the whole colour token after
     * the coordinates, not just its tail.
     */
    private static final String WHITE = " #FFFFFFFF";
    private static final String EXTENDED = " #FFFF5555";
    private static final String ENHANCED = " #FFFFFF55";
    private static final String RARE = " #FF55FFFF";
    private static final String GREEN = " #FF55FF55";

    @TempDir
    Path gameDir;

    /** Fills of one colour starting within the 16px item at x. */
    private static long fills(String frame, int itemX, String color) {
        // Counts fill lines in the given colour whose first x lies in [itemX, itemX + 16); e.g.
        // "fill 185,221 190,222 #FFFF5555" counts for itemX 185 with EXTENDED. In these frames a
        // rarity outline makes 4 such fills and a potion bracket 8.
        return frame.lines().filter(line -> line.startsWith("fill ") && line.endsWith(color)).filter(line -> {
            // x is the text between "fill " (five characters) and the first comma.
            int x = Integer.parseInt(line.substring(5, line.indexOf(',')));
            return x >= itemX && x < itemX + 16;
        }).count();
    }

    private Properties settings() throws Exception {
        return StandInClient.properties(gameDir.resolve("config/bib-hud.properties"));
    }

    /** B1: the start writes the settings file; /bib opens the settings over the current screen. */
    @Test
    void startWritesSettingsAndBibOpensThem() throws Exception {
        // Blocks 0 to 4 belong to inventory, /bib, the first frame, the click and the second
        // frame; settings() reads the file only after the client has exited.
        List<String> out = StandInClient.run(gameDir, "inventory", "/bib", "frame", "click 200 105", "frame");
        assertEquals("true", settings().getProperty("showEffectBorders"));
        assertEquals("ff55ffff", settings().getProperty("rareRarityBorderColor"));
        String screen = out.get(2);
        assertTrue(screen.contains("text \"Better Item Borders Settings\""), screen);
        assertTrue(screen.contains("text \"Potion item borders\" 51,37" + GREEN), screen);
        assertTrue(screen.contains("text \"Item rarity borders\" 51,59" + GREEN), screen);
        for (String button : List.of("\"Extended\" 232,37" + EXTENDED, "\"Enhanced\" 294,37" + ENHANCED,
                "\"Common\" 232,59" + WHITE, "\"Uncommon\" 282,59" + ENHANCED, "\"Rare\" 344,59" + RARE,
                "\"Epic\" 382,59 #FFFF55FF")) {
            assertTrue(screen.contains("text " + button), button);
        }
        // The assertion message names click 200 105 as Cancel: the inventory comes back under the
        // settings.
        assertTrue(out.get(4).contains("fill 125,37 301,203"), "Cancel returns to the inventory");
    }

    /** B2: rarity outlines, and potion brackets by name, amplifier and each item type's threshold. */
    @Test
    void hotbarBordersFollowRarityAndPotionRules() throws Exception {
        // Hotbar slot n is checked at x = 125 + 20n in block 8, the frame after the eight gives.
        List<String> out = StandInClient.run(gameDir,
                "give 0 diamond_sword rarity=rare",
                "give 1 potion potion=long_swiftness effect=speed:9600",
                "give 2 potion potion=strong_swiftness effect=speed:1800:1",
                "give 3 splash_potion effect=speed:3601 effect=haste:100:2",
                "give 4 potion effect=speed:3600",
                "give 5 lingering_potion effect=speed:3604",
                "give 6 tipped_arrow effect=speed:3600",
                "give 7 tipped_arrow effect=speed:3608",
                "frame");
        String frame = out.get(8);
        assertEquals(4, fills(frame, 125, RARE));
        assertEquals(0, fills(frame, 125, EXTENDED));
        // Slot 1's potion draws both its white common outline (4 fills) and an extended bracket
        // (8); slot 2's amplifier 1 makes its bracket enhanced.
        assertEquals(4, fills(frame, 145, WHITE));
        assertEquals(8, fills(frame, 145, EXTENDED));
        assertEquals(8, fills(frame, 165, ENHANCED));
        // Both: extended horizontal arms, enhanced vertical arms.
        assertEquals(4, fills(frame, 185, EXTENDED));
        assertEquals(4, fills(frame, 185, ENHANCED));
        // The shared top-left corner shows the split: the horizontal arm from 185 to 190 is
        // EXTENDED and the vertical arm from 221 to 226 is ENHANCED.
        assertTrue(frame.contains("fill 185,221 190,222" + EXTENDED) && frame.contains("fill 185,221 186,226" + ENHANCED), frame);
        // Slot 4 at 3600 ticks draws no bracket. For slot 5, 3604 / 4 = 901 is over 900; for slot
        // 6, 3600 / 8 = 450 is not over 450; for slot 7, 3608 / 8 = 451 is. Each scaled threshold
        // works out to 3600 ticks.
        assertEquals(0, fills(frame, 205, EXTENDED), "a potion at exactly its threshold");
        assertEquals(8, fills(frame, 225, EXTENDED), "lingering: a quarter of 3604 is over 900");
        assertEquals(0, fills(frame, 245, EXTENDED), "tipped arrow: an eighth of 3600 is not over 450");
        assertEquals(8, fills(frame, 265, EXTENDED));
    }

    /** B3: container slots get borders; a hovered filled slot keeps only its own. */
    @Test
    void containerBordersFollowTheHoveredSlot() throws Exception {
        // Inventory slots lie 18px apart (133, 151), and mouse 135 181 falls inside slot 0. So
        // block 5 keeps slot 0's rare outline and drops both slot 1's bracket and its outline.
        List<String> out = StandInClient.run(gameDir,
                "give 0 diamond_sword rarity=rare",
                "give 1 potion potion=long_swiftness effect=speed:9600",
                "inventory", "frame", "mouse 135 181", "frame");
        // Hotbar slots 0 and 1 sit at 133,179 and 151,179 in the inventory.
        String all = out.get(3);
        assertEquals(4, fills(all, 133, RARE));
        assertEquals(8, fills(all, 151, EXTENDED));
        // This is where hotbar slot 0's rare outline starts when no screen is open.
        assertFalse(all.contains("fill 125,221 141,222" + RARE), "no hotbar borders while a screen is open");
        String hovered = out.get(5);
        assertEquals(4, fills(hovered, 133, RARE));
        assertEquals(0, fills(hovered, 151, EXTENDED) + fills(hovered, 151, WHITE));
    }

    /** B4: toggles wait for Save & Apply and are dropped by Cancel and Escape; colours apply at once; Reset. */
    @Test
    void settingsHoldTogglesAndApplyColoursAtOnce() throws Exception {
        // The clicks, traced through the assertions: 20 40 toggles potion borders, 20 60 rarity
        // borders, 200 105 is Cancel, 100 105 is Save & Apply, 250 40 opens the Extended picker
        // and 220 40 picks green. Blocks 4, 8, 11, 13, 15 and 19 are the frames after each step.
        List<String> out = StandInClient.run(gameDir,
                "give 1 potion potion=long_swiftness effect=speed:9600",
                "/bib", "click 20 40", "click 200 105", "frame",
                "/bib", "click 20 40", "key escape", "frame",
                "/bib", "click 250 40", "frame", "click 220 40", "frame", "key escape", "frame",
                "/bib", "click 20 60", "click 100 105", "frame");
        assertEquals(8, fills(out.get(4), 145, EXTENDED), "Cancel dropped the toggle");
        assertEquals(8, fills(out.get(8), 145, EXTENDED), "Escape dropped the toggle");
        assertTrue(out.get(11).contains("text \"Select Extended\""), out.get(11));
        assertTrue(out.get(13).contains("text \"Extended\" 232,37" + GREEN), "the picker returns to the settings");
        // Block 15 comes after Escape has left the settings, yet slot 1 is green: the picked
        // colour took effect without a save, and the later Save & Apply writes it to the file.
        assertEquals(8, fills(out.get(15), 145, GREEN), "the colour applies without saving");
        assertEquals(0, fills(out.get(19), 145, WHITE), "rarity borders saved off");
        Properties saved = settings();
        assertEquals("false", saved.getProperty("showRarityBorders"));
        assertEquals("true", saved.getProperty("showEffectBorders"));
        assertEquals("ff55ff55", saved.getProperty("extendedBorderColor"));

        // click 300 105 is Reset and click 100 105 saves, bringing back rarity borders and the
        // default extended colour.
        out = StandInClient.run(gameDir, "/bib", "click 300 105", "click 100 105");
        assertEquals("true", settings().getProperty("showRarityBorders"));
        assertEquals("ffff5555", settings().getProperty("extendedBorderColor"));
    }

    /** B5: a new start reads the file back; a bad colour keeps the current one; alpha 0 hides an outline. */
    @Test
    void restartReadsTheFileBack() throws Exception {
        // Saves potion borders off, so the restart's frame must show no bracket on slot 1.
        StandInClient.run(gameDir, "/bib", "click 20 40", "click 100 105");
        Path file = gameDir.resolve("config/bib-hud.properties");
        // "blue" is not hex, so the rare colour keeps its current value, which on a fresh start is
        // the default. Alpha 00 on the common colour must leave slot 1's outline without a single
        // fill.
        Files.writeString(file, Files.readString(file)
                .replace("rareRarityBorderColor=ff55ffff", "rareRarityBorderColor=blue")
                .replace("commonRarityBorderColor=ffffffff", "commonRarityBorderColor=00ffffff"));
        List<String> out = StandInClient.run(gameDir,
                "give 0 diamond_sword rarity=rare",
                "give 1 potion potion=long_swiftness effect=speed:9600",
                "frame");
        String frame = out.get(2);
        assertEquals(4, fills(frame, 125, RARE));
        assertEquals(0, fills(frame, 145, EXTENDED), "potion borders stay off");
        assertEquals(0, fills(frame, 145, " #00FFFFFF"));
    }
}
