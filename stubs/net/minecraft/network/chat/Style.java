// Stand-in for Minecraft's text Style: an RGB colour (or none) and strikethrough.
package net.minecraft.network.chat;

public record Style(Integer color, boolean strikethrough) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, strikethrough);
    }

    public Style withStrikethrough(boolean strikethrough) {
        return new Style(color, strikethrough);
    }
}
