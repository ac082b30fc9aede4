/*
 * Shows a modal picker of sixteen preset opaque colors, a hex entry field and a transparent
 * option, all laid out around a centered 197-pixel-wide grid. Any pick goes through chooseColor,
 * which hands the value to the caller's setter, runs the follow-up callback, then restores the
 * screen that opened the picker. Closing through the Close button or the screen's own close path
 * restores the previous screen without calling the setter.
 */
package com.belvazo.etag.color;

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
	private static final int[] COLORS = {
			0xFFFFFFFF,
			0xFFFFFF55,
			0xFFFF5555,
			0xFFFFAA00,
			0xFF55FF55,
			0xFF55FFFF,
			0xFFFF55FF,
			0xFFAAAAAA,
			0xFF00AAAA,
			0xFF00AA00,
			0xFFAA0000,
			0xFFAA00AA,
			0xFF0000AA,
			0xFF5555FF,
			0xFF555555,
			0xFF222222
	};

	private final Screen previousScreen;
	private final IntConsumer colorSetter;
	private final Runnable onColorSelected;
	private EditBox hexInput;
	/**
	 * Starts as the caller's current color and decides which swatch is outlined and whether
	 * Transparent is struck through.
	 */
	private int pendingColor;

	public ColorPickerScreen(Screen previousScreen, String settingName, int selectedColor, IntConsumer colorSetter, Runnable onColorSelected) {
		super(Component.literal("Select " + settingName));
		this.previousScreen = previousScreen;
		this.pendingColor = selectedColor;
		this.colorSetter = colorSetter;
		this.onColorSelected = onColorSelected;
	}

	@Override
	protected void init() {
		int swatchSize = 22;
		int gap = 3;
		int columns = 8;
		// With 22-pixel swatches, 8 columns and 3-pixel gaps this is 176 + 21 = 197 pixels.
		int gridWidth = columns * swatchSize + (columns - 1) * gap;
		int startX = (this.width - gridWidth) / 2;
		int startY = Math.max(30, (this.height - 170) / 2);
		for (int i = 0; i < COLORS.length; i++) {
			int color = COLORS[i];
			// Index 9, for example, lands in column 1 of row 1, at startX + 25 and startY + 25.
			int x = startX + (i % columns) * (swatchSize + gap);
			int y = startY + (i / columns) * (swatchSize + gap);
			this.addRenderableWidget(new ColorSwatchButton(x, y, swatchSize, color, color == this.pendingColor, () -> this.chooseColor(color)));
		}
		// Skips two swatch rows plus a 10-pixel margin, so the field sits at startY + 60.
		int hexY = startY + swatchSize + gap + swatchSize + gap + 10;
		
		this.hexInput = new EditBox(this.font, startX, hexY, 115, 20, Component.literal("Hex Color"));
		// Nine characters leave room for a leading '#' plus eight ARGB digits.
		this.hexInput.setMaxLength(9);
		// Shows only the six RGB digits in uppercase, so 0x80FF0000 appears as FF0000.
		this.hexInput.setValue(String.format("%06X", this.pendingColor & 0x00FFFFFF));
		this.addRenderableWidget(this.hexInput);
		
		this.addRenderableWidget(Button.builder(Component.literal("Apply HEX"), button -> this.applyHex(this.hexInput.getValue()))
				.bounds(startX + 120, hexY, gridWidth - 120, 20).build());
		
		int transparentY = hexY + 25;
		// The struck-through label marks transparent as the current choice.
		this.addRenderableWidget(Button.builder(Component.literal("Transparent").withStyle(style -> style.withStrikethrough(this.pendingColor == 0)), button -> this.chooseColor(0))
				.bounds(startX, transparentY, gridWidth, 20)
				.build());
		this.addRenderableWidget(Button.builder(Component.literal("Close"), button -> this.closeWithoutSaving())
				.bounds(startX, transparentY + 25, gridWidth, 20)
				.build());
	}

	private void applyHex(String input) {
		String hex = input.trim();
		if (hex.startsWith("#")) hex = hex.substring(1);
		try {
			// Parsing into a long keeps eight-digit values with a high alpha byte from overflowing
			// before the cast, and bad input is silently ignored so the screen stays open.
			long val = Long.parseLong(hex, 16);
			// Up to six digits means RGB only, so make it fully opaque
			if (hex.length() <= 6) val |= 0xFF000000L;
			this.chooseColor((int) val);
		} catch (NumberFormatException ignored) {}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Dims the whole world view before the widgets are drawn by super, so they appear on top.
		guiGraphics.fill(0, 0, this.width, this.height, 0xCC000000);
		guiGraphics.centeredText(this.font, this.title, this.width / 2, 14, 0xFFFFFFFF);
		super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
	}

	@Override
	public void onClose() {
		this.closeWithoutSaving();
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	private void chooseColor(int color) {
		this.pendingColor = color;
		// The setter runs before the callback, so the callback already sees the new value.
		this.colorSetter.accept(this.pendingColor);
		this.onColorSelected.run();
		this.minecraft.gui.setScreen(this.previousScreen);
	}

	private void closeWithoutSaving() {
		this.minecraft.gui.setScreen(this.previousScreen);
	}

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
		protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// A selected swatch stays white even when hovered, and hover only changes the border
			// of unselected ones.
			int outline = this.selected ? 0xFFFFFFFF : this.isHoveredOrFocused() ? 0xFFAAAAAA : 0xFF202020;
			guiGraphics.fill(this.getX(), this.getY(), this.getRight(), this.getBottom(), outline);
			// Color 0 would be invisible, so it is drawn as a two-tone checkerboard inside the
			// 2-pixel border.
			if (this.color == 0) {
				// Checkerboard pattern for the transparent swatch
				int x0 = this.getX() + 2;
				int y0 = this.getY() + 2;
				int x1 = this.getRight() - 2;
				int y1 = this.getBottom() - 2;
				int midX = (x0 + x1) / 2;
				int midY = (y0 + y1) / 2;
				guiGraphics.fill(x0, y0, x1, y1, 0xFFEEEEEE);
				guiGraphics.fill(x0, y0, midX, midY, 0xFF999999);
				guiGraphics.fill(midX, midY, x1, y1, 0xFF999999);
			} else {
				guiGraphics.fill(this.getX() + 2, this.getY() + 2, this.getRight() - 2, this.getBottom() - 2, this.color);
			}
			this.handleCursor(guiGraphics);
		}

		@Override
		public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
			this.onPress.run();
		}

		@Override
		protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
			this.defaultButtonNarrationText(narrationElementOutput);
		}
	}
}
