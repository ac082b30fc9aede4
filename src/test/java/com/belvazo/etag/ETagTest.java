package com.belvazo.etag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvazo.StandInClient;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ETagTest {
    private static final String SAVE_AND_CLOSE = "click 150 225";

    @TempDir
    Path gameDir;

    private static List<String> texts(String frame) {
        return frame.lines().filter(line -> line.startsWith("text ")).toList();
    }

    /** E8: the tags typed in the settings are the tags the overlays draw, after a restart too. */
    @Test
    void typedTagsAreDrawn() throws Exception {
        String sword = "give 0 diamond_sword sharpness=5 fire_aspect=2";
        String book = "give 1 enchanted_book sharpness=1 fire_aspect=1";
        List<String> out = StandInClient.run(gameDir, sword, book, "/etag",
                "click 160 110", "key backspace", "type X",
                "click 160 45", "key backspace", SAVE_AND_CLOSE, "frame");
        List<String> drawn = List.of("text \"X\" 132.6,227.8 #FFFF5555 shadow scale 0.8", "text \"X\" 144.6,219.8 #FFFF5555 shadow scale 0.8");
        assertEquals(drawn, texts(out.get(9)));
        assertEquals("X", StandInClient.properties(gameDir.resolve("config/etag.properties")).getProperty("tag_sharpness"));
        assertEquals(drawn, texts(StandInClient.run(gameDir, sword, book, "frame").get(2)));
    }
}
