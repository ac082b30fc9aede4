/*
 * Runs scripted client sessions through StandInClient.run and checks the logged drawing of
 * firework rocket labels. Each label is a white star-count number plus green corner brackets for
 * flight duration, drawn over hotbar slots while no screen is open and over container slots while
 * the inventory is open. The returned list holds one entry per command, in script order, so each
 * index in the asserts counts commands from zero and picks out the log of a "frame" command. fills
 * keeps only the green fill lines so that bracket pieces can be counted.
 */
package com.belvazo.fireworklabel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvazo.StandInClient;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FireworkLabelTest {
    /**
     * The leading space matches the space before the colour in every fill line, so endsWith picks
     * out only fills in exactly this colour.
     */
    private static final String GREEN = " #FF55FF55";

    @TempDir
    Path gameDir;

    private static List<String> fills(String frame) {
        return frame.lines().filter(line -> line.startsWith("fill") && line.endsWith(GREEN)).toList();
    }

    /** F1: star count and flight brackets over hotbar slots, clamped to 1-3, only with no screen open. */
    @Test
    void hotbarShowsStarCountAndFlightBrackets() throws Exception {
        List<String> out = StandInClient.run(gameDir,
                "give 1 firework_rocket flight=2 stars=3", "frame",
                "give 1 firework_rocket flight=0", "frame",
                "give 1 firework_rocket flight=7 stars=1", "frame",
                "inventory", "key escape", "frame");
        // Slot 1 is drawn from x = 427/2 - 90 + 20 = 143, y = 240 - 21 = 219.
        assertTrue(out.get(1).contains("text \"3\" 145,220 #FFFFFFFF shadow\n"), out.get(1));
        // Two fills make one corner bracket: flight 2 gives the top-left pair starting at 143,219
        // and the top-right pair ending at 159, 16 pixels across.
        assertEquals(List.of("fill 143,219 148,220" + GREEN, "fill 143,219 144,224" + GREEN,
                "fill 154,219 159,220" + GREEN, "fill 158,219 159,224" + GREEN), fills(out.get(1)));

        assertFalse(out.get(3).contains("text"), out.get(3));
        // Flight 0 still draws one bracket, and a rocket with no stars draws no number at all.
        assertEquals(2, fills(out.get(3)).size());

        assertTrue(out.get(5).contains("text \"1\" 145,220"), out.get(5));
        // Flight 7 is held to 3 brackets, which is six fills.
        assertEquals(6, fills(out.get(5)).size());
        assertTrue(out.get(5).contains("fill 143,234 148,235" + GREEN), "bottom-left bracket");

        assertEquals(6, fills(out.get(8)).size(), "escape closes the inventory and the hotbar labels return");
    }

    /** F2: the same labels on container slots; a hovered filled slot keeps only its own label. */
    @Test
    void containerLabelsFollowTheHoveredSlot() throws Exception {
        List<String> out = StandInClient.run(gameDir,
                "give 1 firework_rocket flight=1 stars=2",
                "give 9 firework_rocket flight=3 stars=4",
                "inventory", "frame",
                "mouse 155 125", "frame",
                "mouse 151 179", "frame");
        // The inventory sits at 125,37: hotbar slot 1 at 151,179 and slot 9 at 133,121.
        String all = out.get(3);
        assertTrue(all.contains("text \"2\" 153,180"), all);
        assertTrue(all.contains("text \"4\" 135,122"), all);
        assertFalse(all.contains("text \"2\" 145,220"), "no hotbar labels while a screen is open");

        assertEquals(all, out.get(5), "an empty slot under the pointer changes nothing");

        String hovered = out.get(7);
        assertTrue(hovered.contains("text \"2\" 153,180"), hovered);
        assertFalse(hovered.contains("text \"4\""), hovered);
        // Only slot 1's label is left, and its flight of 1 gives a single bracket.
        assertEquals(2, fills(hovered).size());
    }
}
