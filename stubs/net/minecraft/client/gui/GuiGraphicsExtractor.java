// Stand-in for Minecraft's GUI drawing: records each call as one log line instead of rasterising.
package net.minecraft.client.gui;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> log = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public List<String> log() {
        return log;
    }

    /**
     * Logs the corners as given, whereas the game's fill first swaps reversed corners.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        log.add("fill " + at(x1, y1) + " " + at(x2, y2) + " " + hex(color) + scale());
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        text(font, Component.literal(text), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    /**
     * Only the style's colour and strikethrough are logged, so bold or italic text logs the same
     * as plain text, unlike in the game.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        Style style = text.getStyle();
        int shown = style.color() != null ? 0xFF000000 | style.color() : color;
        log.add("text \"" + text.getString() + "\" " + at(x, y) + " " + hex(shown)
                + (shadow ? " shadow" : "") + (style.strikethrough() ? " strikethrough" : "") + scale());
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text.getString()) / 2, y, color, true);
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        log.add("item " + stack.getItem() + " " + at(x, y) + scale());
    }

    private String at(float x, float y) {
        Vector2f position = pose.transformPosition(x, y, new Vector2f());
        return number(position.x) + "," + number(position.y);
    }

    private String scale() {
        return pose.m00() == 1.0F ? "" : " scale " + number(pose.m00());
    }

    private static String number(float value) {
        return BigDecimal.valueOf(Math.round(value * 100.0) / 100.0).stripTrailingZeros().toPlainString();
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
