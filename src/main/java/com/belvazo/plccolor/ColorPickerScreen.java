/*
 * Lets the player choose a color from sixteen swatches, a hex text box or a Transparent button,
 * then returns to the screen it was opened from. Any choice goes through chooseColor, which stores
 * the value through the setter, runs the callback and switches back. Close and Escape switch back
 * without calling either one. The game is not paused while the picker is open.
 */
package com.belvazo.plccolor;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class ColorPickerScreen extends Screen {
    /**
     * Two rows of eight fully opaque ARGB colors, so zero (transparent) can only come from the
     * Transparent button or an eight-digit hex value.
     */
    private static final int[] COLORS = {
        0xFFFFFFFF, 0xFFFFFF55, 0xFFFF5555, 0xFFFFAA00,
        0xFF55FF55, 0xFF55FFFF, 0xFFFF55FF, 0xFFAAAAAA,
        0xFF00AAAA, 0xFF00AA00, 0xFFAA0000, 0xFFAA00AA,
        0xFF0000AA, 0xFF5555FF, 0xFF555555, 0xFF222222
    };

    private final Screen previousScreen;
    private final IntConsumer colorSetter;
    private final Runnable onColorSelected;

    /**
     * Starts as the caller's current color and marks the matching swatch and the struck-through
     * Transparent label while the widgets are built.
     */
    private int pendingColor;
    private EditBox hexInput;

    public ColorPickerScreen(Screen previousScreen, String settingName, int currentColor, IntConsumer colorSetter,
                             Runnable onColorSelected) {
        super(Component.literal("Select " + settingName));
        this.previousScreen = previousScreen;
        this.pendingColor = currentColor;
        this.colorSetter = colorSetter;
        this.onColorSelected = onColorSelected;
    }

    @Override
    protected void init() {
        int buttonSize = 22;
        int padding = 3;
        int columns = 8;
        // With 22-pixel buttons and 3-pixel gaps the grid is 8*22 + 7*3 = 197 pixels wide; the
        // whole block is centered horizontally.
        int gridWidth = columns * buttonSize + (columns - 1) * padding;
        int startX = (this.width - gridWidth) / 2;
        // Centers the block vertically but never starts above y 30, which keeps it clear of the
        // title drawn at y 14.
        int startY = Math.max(30, (this.height - 170) / 2);

        for (int index = 0; index < COLORS.length; index++) {
            int color = COLORS[index];
            // Index 9 falls in column 1 of row 1, so it lands at startX + 25, startY + 25.
            int x = startX + (index % columns) * (buttonSize + padding);
            int y = startY + (index / columns) * (buttonSize + padding);

            // A swatch shows as selected only on an exact ARGB match with pendingColor.
            this.addRenderableWidget(new ColorSwatchButton(
                x,
                y,
                buttonSize,
                color,
                color == this.pendingColor,
                () -> this.chooseColor(color)
            ));
        }

        // Places the hex row below both swatch rows with a 10-pixel gap.
        int hexY = startY + (buttonSize + padding) * 2 + 10;

        this.hexInput = new EditBox(this.font, startX, hexY, 115, 20, Component.literal("Hex Color"));
        // Nine characters fit a leading "#" plus eight ARGB digits.
        this.hexInput.setMaxLength(9);
        // Only the RGB part is shown, so 0xFFFF5555 appears as "FF5555" and any alpha is not
        // shown.
        this.hexInput.setValue(String.format("%06X", this.pendingColor & 0xFFFFFF));
        this.addRenderableWidget(this.hexInput);

        // Starts 5 pixels to the right of the 115-pixel text box and is 197 - 120 = 77 pixels
        // wide, so its right edge lines up with the grid.
        this.addRenderableWidget(Button.builder(Component.literal("Apply HEX"), button -> this.applyHex(this.hexInput.getValue()))
            .bounds(startX + 120, hexY, gridWidth - 120, 20)
            .build());

        int bottomButtonY = hexY + 25;
        this.addRenderableWidget(Button.builder(
                Component.literal("Transparent").withStyle(style -> style.withStrikethrough(this.pendingColor == 0)),
                button -> this.chooseColor(0)
            )
            .bounds(startX, bottomButtonY, gridWidth, 20)
            .build());

        this.addRenderableWidget(Button.builder(Component.literal("Close"), button -> this.closeWithoutSaving())
            .bounds(startX, bottomButtonY + 25, gridWidth, 20)
            .build());
    }

    private void applyHex(String value) {
        String hex = value.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }

        try {
            long parsed = Long.parseLong(hex, 16);
            // Six digits or fewer are forced opaque, so "FF5555" becomes 0xFFFF5555. Longer values
            // are taken as given ARGB, so "80FF0000" keeps its half alpha and "00000000" gives
            // transparent.
            int color = (int) (hex.length() <= 6 ? 0xFF000000L | parsed : parsed);
            this.chooseColor(color);
        } catch (NumberFormatException ignored) {
            // Keep the picker open until the player enters a valid hexadecimal color.
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The dim overlay and title are drawn before super, so the widgets render on top of them.
        graphics.fill(0, 0, this.width, this.height, 0xCC000000);
        graphics.centeredText(this.font, this.title, this.width / 2, 14, 0xFFFFFFFF);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Escape and any other close request go back without calling the setter or the callback.
     */
    @Override
    public void onClose() {
        this.closeWithoutSaving();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * The value is stored and the callback runs before the screen switches back, so the previous
     * screen sees the new color.
     */
    private void chooseColor(int color) {
        this.pendingColor = color;
        this.colorSetter.accept(this.pendingColor);
        this.onColorSelected.run();
        this.minecraft.gui.setScreen(this.previousScreen);
    }

    private void closeWithoutSaving() {
        this.minecraft.gui.setScreen(this.previousScreen);
    }

    /**
     * Square swatch that runs its callback when clicked.
     */
    private static final class ColorSwatchButton extends AbstractWidget {
        private final int color;
        private final boolean selected;
        private final Runnable onPress;

        private ColorSwatchButton(int x, int y, int size, int color, boolean selected, Runnable onPress) {
            super(x, y, size, size, Component.empty());
            this.color = color;
            this.selected = selected;
            this.onPress = onPress;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // The white selected border takes priority over the gray hover border; otherwise the
            // border is dark.
            int borderColor = this.selected ? 0xFFFFFFFF : (this.isHoveredOrFocused() ? 0xFFAAAAAA : 0xFF202020);
            graphics.fill(this.getX(), this.getY(), this.getRight(), this.getBottom(), borderColor);

            // A zero color is drawn as a light square with darker top-left and bottom-right
            // quarters, so a transparent swatch stays visible instead of showing nothing.
            if (this.color == 0) {
                int innerLeft = this.getX() + 2;
                int innerTop = this.getY() + 2;
                int innerRight = this.getRight() - 2;
                int innerBottom = this.getBottom() - 2;
                int middleX = (innerLeft + innerRight) / 2;
                int middleY = (innerTop + innerBottom) / 2;

                graphics.fill(innerLeft, innerTop, innerRight, innerBottom, 0xFFEEEEEE);
                graphics.fill(innerLeft, innerTop, middleX, middleY, 0xFF999999);
                graphics.fill(middleX, middleY, innerRight, innerBottom, 0xFF999999);
            } else {
                graphics.fill(this.getX() + 2, this.getY() + 2, this.getRight() - 2, this.getBottom() - 2, this.color);
            }

            this.handleCursor(graphics);
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            this.onPress.run();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }
    }
}
