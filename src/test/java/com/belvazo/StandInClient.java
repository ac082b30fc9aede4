/*
 * Launches the game client in a child JVM with the test's own classpath and a given game
 * directory, writes every scripted line to its standard input, and splits the combined output into
 * one text block per input line. properties reads a settings file the client left behind, so tests
 * call it once run has returned and the child has exited.
 */
package com.belvazo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Starts the stand-in client (net.minecraft.client.main.Main) in a JVM of its own, as a player
 * starts it, feeds it the lines and returns what each line printed, one block a line.
 */
public final class StandInClient {
    private StandInClient() {
    }

    public static List<String> run(Path gameDir, String... lines) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", gameDir.toString())
                .redirectErrorStream(true).start();
        // All input is written before any output is read; closing the stream gives the child
        // end-of-file after the last line.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // readAllBytes returns only when the child closes its output, so this also waits for the
        // whole run, and redirectErrorStream puts stderr into the same text.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        List<String> blocks = new ArrayList<>();
        // A line starting with "> " opens a new empty block, and each later line is appended to
        // the newest block with its newline, e.g. "> \nA\nB\n> \n" gives ["A\nB\n", ""]. Output
        // with no prompt, even empty output (split yields one empty string), throws.
        for (String line : output.split("\n")) {
            if (line.startsWith("> ")) {
                blocks.add("");
            } else if (!blocks.isEmpty()) {
                blocks.set(blocks.size() - 1, blocks.getLast() + line + "\n");
            } else {
                throw new AssertionError("The client printed before the first line: " + output);
            }
        }
        return blocks;
    }

    /** A settings file the client wrote. */
    public static Properties properties(Path file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        return properties;
    }
}
