/*
 * Runs the Enchant Tags settings, overlays and colour picker end to end through StandInClient and
 * compares each frame's text draw calls with exact expected lines. run expands "backspace*N"
 * before launching, so every out index counts the expanded lines, one block per line. tag builds
 * the expected line for a corner letter at scale 0.8; book abbreviations at scale 0.65 are written
 * out in full. Settings are checked both on screen and in config/etag.properties after the client
 * has exited.
 */
package com.belvazo.etag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvazo.StandInClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Enchant Tags jobs and the colour picker, driven through the stand-in client. */
class ETagTest {
    // Clicks on the settings screen, the extra screen and the colour picker.
    private static final String MODE = "click 150 20";
    private static final String RESET_DEFAULTS = "click 300 20";
    private static final String FIRE_ASPECT = "click 100 45";
    private static final String FIRE_ASPECT_TAG = "click 160 45";
    private static final String SHARPNESS_TAG = "click 160 110";
    private static final String OTHER = "click 200 160";
    private static final String SAVE_AND_CLOSE = "click 150 225";
    private static final String CANCEL = "click 260 225";
    private static final String UNBREAKING_ROW = "click 100 65";
    private static final String BACK = "click 200 225";
    private static final String GREEN_SWATCH = "click 220 40";
    private static final String HEX_FIELD = "click 150 105";
    private static final String APPLY_HEX = "click 270 105";
    private static final String TRANSPARENT = "click 200 130";
    private static final String CLOSE = "click 200 155";
    /**
     * The sword fills all four corners, drawing F, L, K and S in hotbarTagsFollowTheDisplayMode.
     */
    private static final String SWORD = "give 0 diamond_sword fire_aspect=1 looting=1 knockback=1 smite=1";

    @TempDir
    Path gameDir;

    private static List<String> texts(String frame) {
        // Keeps the text lines in draw order, so a list comparison checks both which tags appear
        // and their order.
        return frame.lines().filter(line -> line.startsWith("text ")).toList();
    }

    private static String tag(String text, double x, double y, String color) {
        // For example, tag("F", 124.6, 219.8, "FFFF5500") gives text "F" 124.6,219.8 #FFFF5500
        // shadow scale 0.8.
        return String.format("text \"%s\" %s,%s #%s shadow scale 0.8", text, number(x), number(y), color);
    }

    private static String number(double value) {
        // A whole value such as 87.0 is written 87, while 124.6 goes through Double.toString
        // unchanged.
        return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
    }

    /** The lines, with "backspace*N" standing for N backspaces. */
    private List<String> run(String... lines) throws Exception {
        List<String> all = new ArrayList<>();
        for (String line : lines) {
            // "backspace*" is 10 characters, so substring(10) is the count; "backspace*6" becomes
            // six "key backspace" lines, each with its own output block.
            if (line.startsWith("backspace*")) {
                all.addAll(Collections.nCopies(Integer.parseInt(line.substring(10)), "key backspace"));
            } else {
                all.add(line);
            }
        }
        return StandInClient.run(gameDir, all.toArray(String[]::new));
    }

    private Properties settings() throws Exception {
        return StandInClient.properties(gameDir.resolve("config/etag.properties"));
    }

    /** E1, E2: the start creates the settings file; both commands open the settings over the current screen. */
    @Test
    void startCreatesSettingsAndBothCommandsOpenThem() throws Exception {
        // /EnchantTags opens the settings, but /enchanttags is unknown because command literals
        // match case by case; block 7 holds only that error line.
        List<String> out = run("inventory", "/etag", "frame", CANCEL, "frame", "/EnchantTags", "frame", "/enchanttags");
        assertTrue(Files.exists(gameDir.resolve("config/etag.properties")));
        assertTrue(out.get(2).contains("text \"Mode: All Enchantments\" 84,16 #FF55FFFF"), out.get(2));
        assertTrue(out.get(4).contains("fill 125,37 301,203"), "Cancel returns to the inventory");
        assertTrue(out.get(6).contains("text \"Reset Defaults\""), out.get(6));
        assertEquals("Unknown or incomplete command: enchanttags\n", out.get(7));
    }

    /** E3, E6: hotbar corner letters in their colours; the mode button cycles Never, Weapon Only, Combat Only, All. */
    @Test
    void hotbarTagsFollowTheDisplayMode() throws Exception {
        // Block 5 is the frame in the default All mode. Each later round of /etag, MODE and Save &
        // Close moves one mode on, giving frames at 10 (Never), 14 (Weapon Only) and 18 (Combat
        // Only). Block 8 shows the mode label while the settings are open.
        List<String> out = run(SWORD,
                "give 1 diamond_pickaxe efficiency=1 fortune=1",
                "give 2 diamond_helmet knockback=1",
                "give 3 bow multishot=1",
                "give 4 enchanted_book sharpness=1", "frame",
                "/etag", MODE, "frame", SAVE_AND_CLOSE, "frame",
                "/etag", MODE, SAVE_AND_CLOSE, "frame",
                "/etag", MODE, SAVE_AND_CLOSE, "frame");
        // Slot n's top-left letter sits at 124.6 + 20n, 219.8; right corners are 8 further in x
        // and bottom corners 8 lower, so the pickaxe's O at 152.6 is slot 1's top-right. Book
        // abbreviations sit at 123 + 20n, 224.2.
        String sword = tag("F", 124.6, 219.8, "FFFF5500") + "|" + tag("L", 132.6, 219.8, "FFFF8000") + "|"
                + tag("K", 124.6, 227.8, "FF55FFFF") + "|" + tag("S", 132.6, 227.8, "FFFFFFFF");
        String pickaxe = tag("O", 152.6, 219.8, "FFFF9900") + "|" + tag("E", 144.6, 227.8, "FF55FF55");
        String helmet = tag("K", 164.6, 227.8, "FF55FFFF");
        String bow = tag("M", 192.6, 227.8, "FFFF55FF");
        String book = "text \"Shar\" 203,224.2 #FFFFFF55 shadow scale 0.65";
        assertEquals(String.join("|", sword, pickaxe, helmet, bow, book), String.join("|", texts(out.get(5))));
        assertTrue(out.get(8).contains("text \"Mode: Never Show Tags\" 87,16 #FFFF5555"), out.get(8));
        assertEquals(List.of(), texts(out.get(10)));
        assertEquals(String.join("|", sword, bow), String.join("|", texts(out.get(14))),
                "Weapon Only: no O and E, so nothing on the pickaxe; no helmet, no book");
        assertEquals(String.join("|", sword, helmet, bow, book), String.join("|", texts(out.get(18))), "Combat Only");
        assertEquals("COMBAT_ONLY", settings().getProperty("displayMode"));
    }

    /** E4: container slots get tags; a hovered filled slot keeps only its own, an empty one changes nothing. */
    @Test
    void containerTagsFollowTheHoveredSlot() throws Exception {
        // Slots 9 and 10 sit 18px apart, with fire aspect top-left at 134.6 and smite bottom-right
        // at 160.6,129.8. The mouse at 140 128 is on slot 9, so only its tag stays; at 175 128 no
        // filled slot is hovered, and both tags return.
        List<String> out = run("give 9 diamond_sword fire_aspect=1", "give 10 diamond_sword smite=1",
                "inventory", "frame", "mouse 140 128", "frame", "mouse 175 128", "frame");
        String fire = tag("F", 134.6, 121.8, "FFFF5500");
        String smite = tag("S", 160.6, 129.8, "FFFFFFFF");
        assertEquals(List.of(fire, smite), texts(out.get(3)));
        assertEquals(List.of(fire), texts(out.get(5)));
        assertEquals(List.of(fire, smite), texts(out.get(7)));
    }

    /** E5: one-enchantment books show the abbreviation in the book colour, 2-4 show letters, more show nothing. */
    @Test
    void bookTags() throws Exception {
        // Slots 0 to 3 hold one-enchantment books, slot 4 four enchantments, slot 5 five, and slot
        // 6 fire aspect alone. Block 7 is the first frame; three MODE presses then reach Combat
        // Only, and fire aspect turns green before the frame at block 15.
        List<String> out = run(
                "give 0 enchanted_book sharpness=1",
                "give 1 enchanted_book binding_curse=1",
                "give 2 enchanted_book protection=1",
                "give 3 enchanted_book efficiency=1",
                "give 4 enchanted_book sharpness=1 efficiency=1 mending=1 flame=1",
                "give 5 enchanted_book sharpness=1 efficiency=1 mending=1 flame=1 thorns=1",
                "give 6 enchanted_book fire_aspect=1",
                "frame",
                "/etag", MODE, MODE, MODE, FIRE_ASPECT, GREEN_SWATCH, SAVE_AND_CLOSE, "frame");
        String singles = String.join("|", "text \"Shar\" 123,224.2 #FFFFFF55 shadow scale 0.65",
                "text \"BinC\" 143,224.2 #FFFFFFFF shadow scale 0.65",
                "text \"Prot\" 163,224.2 #FF55FFFF shadow scale 0.65",
                "text \"Effi\" 183,224.2 #FF55FF55 shadow scale 0.65");
        // In All mode four enchantments draw as corner letters and five draw nothing, so slot 5
        // adds no line here.
        assertEquals(String.join("|", singles,
                tag("A", 204.6, 219.8, "FFFF5555"), tag("E", 212.6, 219.8, "FF55FF55"),
                tag("M", 204.6, 227.8, "FF55FF55"), tag("F", 212.6, 227.8, "FFFFFFFF"),
                "text \"FirA\" 243,224.2 #FFFFFF55 shadow scale 0.65"), String.join("|", texts(out.get(7))));
        // Combat Only drops the utility letters, so five enchantments less three show; a picked
        // colour wins over the book's group colour.
        assertEquals(String.join("|", singles,
                tag("A", 204.6, 219.8, "FFFF5555"), tag("F", 212.6, 219.8, "FFFFFFFF"),
                tag("A", 224.6, 219.8, "FFFF5555"), tag("F", 232.6, 219.8, "FFFFFFFF"),
                "text \"FirA\" 243,224.2 #FF55FF55 shadow scale 0.65"), String.join("|", texts(out.get(15))));
    }

    /** E6: name buttons open the picker, boxes hold 3 characters, Reset Defaults, Save & Close; Cancel and Escape discard. */
    @Test
    void settingsEditAndSave() throws Exception {
        // Block 3 shows the picker and block 5 the return to the settings. Block 9 shows the tag
        // box after one backspace and WXYZ, cut to three characters, and block 11 that tag on the
        // sword. MODE, Q and Cancel, then MODE and Escape, leave block 20 as before. Reset
        // Defaults at 22 shows in block 23 and is saved by 24.
        List<String> out = run(SWORD, "/etag", FIRE_ASPECT, "frame", GREEN_SWATCH, "frame",
                FIRE_ASPECT_TAG, "key backspace", "type WXYZ", "frame", SAVE_AND_CLOSE, "frame",
                "/etag", MODE, SHARPNESS_TAG, "type Q", CANCEL, "/etag", MODE, "key escape", "frame",
                "/etag", RESET_DEFAULTS, "frame", SAVE_AND_CLOSE, "frame");
        assertTrue(out.get(3).contains("text \"Select Fire Aspect\""), out.get(3));
        assertTrue(out.get(5).contains("text \"Fire Aspect\" 86,41 #FF55FF55"), "the picker returns to the settings");
        assertTrue(out.get(9).contains("text \"WXY\" 159,41 #FFE0E0E0"), out.get(9));
        assertTrue(texts(out.get(11)).contains(tag("WXY", 124.6, 219.8, "FF55FF55")), out.get(11));
        assertEquals("ALL_ENCHANTMENTS", settings().getProperty("displayMode"));
        assertTrue(texts(out.get(20)).contains(tag("WXY", 124.6, 219.8, "FF55FF55")), "Cancel and Escape discarded");
        String reset = out.get(23);
        assertTrue(reset.contains("text \"Fire Aspect\" 86,41 #FFFF5500") && reset.contains("text \"F\" 159,41"), reset);
        assertTrue(texts(out.get(25)).contains(tag("F", 124.6, 219.8, "FFFF5500")), out.get(25));
        // After a reset the default colour is not written as a key, so color_fire_aspect is absent
        // instead of holding the default.
        assertFalse(settings().containsKey("color_fire_aspect"));
    }

    /** E7: a row of the extra screen opens the picker; the colour is pending until Save & Close; typed tags survive. */
    @Test
    void extraScreenColoursAreSavedWithTheSettings() throws Exception {
        // click 145 65 picks a colour on the picker, and the extra screen's row then shows it as
        // #FF00AA00. The Z typed for sharpness before leaving is still there on return at block
        // 11, and the colour reaches the file only through the final Save & Close.
        List<String> out = run("/etag", SHARPNESS_TAG, "key backspace", "type Z", OTHER, "frame", UNBREAKING_ROW, "frame",
                "click 145 65", "frame", BACK, "frame", SAVE_AND_CLOSE);
        assertTrue(out.get(5).contains("text \"Other & Extra Enchantments\""), out.get(5));
        assertTrue(out.get(7).contains("text \"Select Unbreaking\""), out.get(7));
        assertTrue(out.get(9).contains("fill 331,60 365,75 #FF00AA00"), "the row shows the picked colour");
        assertTrue(out.get(11).contains("text \"Z\" 159,107"), "back on the settings with the typed tag");
        Properties saved = settings();
        assertEquals("ff00aa00", saved.getProperty("color_unbreaking"));
        assertEquals("Z", saved.getProperty("tag_sharpness"));
    }

    /** E8: the tags typed in the settings are the tags the overlays draw, after a restart too. */
    @Test
    void typedTagsAreDrawn() throws Exception {
        String sword = "give 0 diamond_sword sharpness=5 fire_aspect=2";
        String book = "give 1 enchanted_book sharpness=1 fire_aspect=1";
        // Sharpness's tag becomes X, and one backspace empties fire aspect's tag, so neither the
        // sword nor the two-enchantment book draws anything for fire aspect in block 9.
        List<String> out = run(sword, book, "/etag", SHARPNESS_TAG, "key backspace", "type X",
                FIRE_ASPECT_TAG, "key backspace", SAVE_AND_CLOSE, "frame");
        List<String> drawn = List.of(tag("X", 132.6, 227.8, "FFFF5555"), tag("X", 144.6, 219.8, "FFFF5555"));
        assertEquals(drawn, texts(out.get(9)));
        assertEquals("X", settings().getProperty("tag_sharpness"));
        // A new client on the same game directory must draw the same two tags from the file alone.
        assertEquals(drawn, texts(run(sword, book, "frame").get(2)));
    }

    /** E9: a new start reads the saved mode, colours and tags; a bad colour falls back to the built-in one. */
    @Test
    void restartReadsSettingsBack() throws Exception {
        // Three MODE presses give Combat Only, fire aspect turns green, and typing f after its F
        // makes the tag "Ff". After the restart S keeps FFFFFFFF because "white" is not hex, and
        // the pickaxe's efficiency draws nothing.
        run("/etag", MODE, MODE, MODE, FIRE_ASPECT, GREEN_SWATCH, FIRE_ASPECT_TAG, "type f", SAVE_AND_CLOSE);
        Path file = gameDir.resolve("config/etag.properties");
        Files.writeString(file, Files.readString(file) + "color_smite=white\n");
        List<String> out = run(SWORD, "give 1 diamond_pickaxe efficiency=1", "frame");
        assertEquals(List.of(tag("Ff", 124.6, 219.8, "FF55FF55"), tag("L", 132.6, 219.8, "FFFF8000"),
                tag("K", 124.6, 227.8, "FF55FFFF"), tag("S", 132.6, 227.8, "FFFFFFFF")), texts(out.get(2)));
    }

    /** C1: the hex field takes RRGGBB or AARRGGBB with or without '#'; a bad value keeps the picker; Close, Escape, Transparent. */
    @Test
    void colourPickerHexRules() throws Exception {
        List<String> out = run(SWORD, "/etag", FIRE_ASPECT, HEX_FIELD, "backspace*6", "type xyz", APPLY_HEX, "frame",
                HEX_FIELD, "backspace*3", "type #80FF0000", APPLY_HEX, "frame", SAVE_AND_CLOSE, "frame",
                "/etag", FIRE_ASPECT, HEX_FIELD, "backspace*6", "type 00ff00", APPLY_HEX, "frame",
                FIRE_ASPECT, CLOSE, FIRE_ASPECT, "key escape", "frame", FIRE_ASPECT, TRANSPARENT, "frame", SAVE_AND_CLOSE, "frame");
        assertTrue(out.get(12).contains("text \"Select Fire Aspect\""), "a bad value leaves the picker open");
        assertTrue(out.get(19).contains("text \"Fire Aspect\" 86,41 #FFFF0000"), out.get(19));
        assertTrue(texts(out.get(21)).contains(tag("F", 124.6, 219.8, "80FF0000")), out.get(21));
        assertTrue(out.get(33).contains("text \"Fire Aspect\" 86,41 #FF00FF00"), out.get(33));
        assertTrue(out.get(38).contains("text \"Fire Aspect\" 86,41 #FF00FF00"), "Close and Escape change nothing");
        assertTrue(out.get(41).contains("text \"Fire Aspect\" 86,41 #FFFF5555"), "transparent shows in red");
        assertFalse(texts(out.get(43)).stream().anyMatch(line -> line.startsWith("text \"F\"")), out.get(43));
        assertEquals("0", settings().getProperty("color_fire_aspect"));

        // The same rules in the picker the other settings screens use.
        out = run("give 1 potion potion=long_swiftness effect=speed:9600", "/bib", "click 250 40", HEX_FIELD,
                "backspace*6", "type #zz", APPLY_HEX, "frame", HEX_FIELD, "backspace*3", "type 80FF0000", APPLY_HEX, "key escape", "frame",
                "/bib", "click 250 40", HEX_FIELD, "backspace*8", "type 00ff00", APPLY_HEX, "frame");
        assertTrue(out.get(12).contains("text \"Select Extended\""), out.get(12));
        assertTrue(out.get(20).contains("fill 145,221 150,222 #80FF0000"), out.get(20));
        assertTrue(out.get(34).contains("text \"Extended\" 232,37 #FF00FF00"), out.get(34));
    }
}
