/*
 * Settings screen that edits a private pending copy of the PLCConfig values and writes them back
 * only when Save & Apply is pressed. init() copies the config into the pending fields once, then
 * builds four rows of controls and a bottom row of actions. Each control's callback updates its
 * pending field and its own label. updateControlStates() enables or disables controls according to
 * the pending mode. Rendering draws a dim backdrop, captions, the widgets, tint overlays and a
 * colour swatch. Cancel and Escape both return to the previous screen without saving.
 */
package com.belvazo.plc;

import com.belvazo.plccolor.ColorPickerScreen;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PLCConfigScreen extends Screen {
    private static final int ENABLED_COLOR = 0xFF55FF55;
    private static final int DISABLED_COLOR = 0xFFFF5555;
    private static final int DESC_COLOR = 0xFFAAAAAA;

    private final Screen previousScreen;
    /**
     * init() can run more than once on the same instance, for example after returning from the
     * colour picker, and this flag stops later runs from overwriting edits with the saved config.
     */
    private boolean pendingValuesInitialized;
    private boolean pendingPotionCombining;
    private int pendingMode;
    private float pendingCycle;
    private float pendingDisplay;
    private float pendingScale;
    private float pendingAlpha;
    private int pendingTextColor;

    private Button combineButton;
    private Button modeButton;
    private ConfigSlider cycleSlider;
    private ConfigSlider displaySlider;
    private ConfigSlider scaleSlider;
    private ConfigSlider alphaSlider;
    private Button textColorButton;

    public PLCConfigScreen(Screen previousScreen) {
        super(Component.literal("Potion Label & Combine Settings"));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void init() {
        super.init();

        if (!pendingValuesInitialized) {
            pendingPotionCombining = PLCConfig.enablePotionCombining;
            pendingMode = PLCConfig.potionIndicatorMode;
            pendingCycle = PLCConfig.potionIndicatorCycleSeconds;
            pendingDisplay = PLCConfig.potionIndicatorDisplaySeconds;
            pendingScale = PLCConfig.potionIndicatorTextScale;
            pendingAlpha = PLCConfig.potionIndicatorAlpha;
            pendingTextColor = PLCConfig.potionIndicatorTextColor;
            pendingValuesInitialized = true;
        }

        // Two columns fill a centred 310-pixel row, e.g. width 400 gives centerX 200, left column
        // 45..195 and right column 205..355, with a 10-pixel gap.
        int centerX = this.width / 2;
        int rowWidth = 310;
        int controlWidth = 150;
        int leftColX = centerX - rowWidth / 2;
        int rightColX = centerX + rowWidth / 2 - controlWidth;
        int startY = 36;
        int rowSpacing = 42;

        // --- ROW 1: Combining & Indicator Mode ---
        this.combineButton = this.addRenderableWidget(Button.builder(getCombineLabel(), button -> {
            // Only the pending value flips; PLCConfig is untouched until save.
            this.pendingPotionCombining = !this.pendingPotionCombining;
            button.setMessage(getCombineLabel());
        }).bounds(leftColX, startY, controlWidth, 20).build());

        this.modeButton = this.addRenderableWidget(Button.builder(getModeLabel(), button -> {
            // Cycles 0 → 1 → 2 → 0, and control states are refreshed because the mode decides
            // which sliders are usable.
            this.pendingMode = (this.pendingMode + 1) % 3;
            button.setMessage(getModeLabel());
            updateControlStates();
        }).bounds(rightColX, startY, controlWidth, 20).build());

        // --- ROW 2: Time Sliders ---
        this.cycleSlider = this.addRenderableWidget(new ConfigSlider(
                leftColX,
                startY + rowSpacing,
                controlWidth,
                20,
                Component.literal("Cycle: "),
                "s",
                0.05F,
                2.00F,
                this.pendingCycle,
                0.05F,
                val -> {
                    // When the cycle is shortened below the current show time, show time is pulled
                    // down with it and the display knob is moved to match; setValueDirectly does
                    // not fire the display callback.
                    this.pendingCycle = val;
                    if (this.pendingDisplay > this.pendingCycle) {
                        this.pendingDisplay = this.pendingCycle;
                        this.displaySlider.setValueDirectly(this.pendingDisplay);
                    }
                }
        ));

        // Its callback refers to this field, which is only assigned after construction; that works
        // because callbacks run on user input, after init() has finished.
        this.displaySlider = this.addRenderableWidget(new ConfigSlider(
                rightColX,
                startY + rowSpacing,
                controlWidth,
                20,
                Component.literal("Show Time: "),
                "s",
                0.05F,
                2.00F,
                this.pendingDisplay,
                0.05F,
                val -> {
                    // Show time may not exceed the cycle, so an over-long drag is clamped and the
                    // knob is snapped back.
                    if (val > this.pendingCycle) {
                        val = this.pendingCycle;
                        this.displaySlider.setValueDirectly(val);
                    }
                    this.pendingDisplay = val;
                }
        ));

        // --- ROW 3: Scale & Opacity Sliders ---
        this.scaleSlider = this.addRenderableWidget(new ConfigSlider(
                leftColX,
                startY + rowSpacing * 2,
                controlWidth,
                20,
                Component.literal("Scale: "),
                "%",
                0.10F,
                1.00F,
                this.pendingScale,
                0.05F,
                val -> this.pendingScale = val
        ));

        // The "%" unit makes ConfigSlider show the 0..1 value as a percentage.
        this.alphaSlider = this.addRenderableWidget(new ConfigSlider(
                rightColX,
                startY + rowSpacing * 2,
                controlWidth,
                20,
                Component.literal("Opacity: "),
                "%",
                0.00F,
                1.00F,
                this.pendingAlpha,
                0.05F,
                val -> this.pendingAlpha = val
        ));

        // --- ROW 4: Text Color Picker ---
        this.textColorButton = this.addRenderableWidget(Button.builder(getTextColorLabel(), button ->
                this.minecraft.gui.setScreen(new ColorPickerScreen(
                        this,
                        "Potion Text",
                        this.pendingTextColor,
                        this::setPendingTextColor,
                        this::refreshTextColorButton
                ))
        ).bounds(leftColX, startY + rowSpacing * 3, rowWidth, 20).build());

        // --- BOTTOM ROW: System Controls ---
        int bottomButtonY = startY + rowSpacing * 4 + 12;
        // Three 98-pixel buttons at -155, -49 and +57 from the centre leave 8-pixel gaps and
        // together span the same 310 pixels as the rows above.
        int actionBtnWidth = 98;
        this.addRenderableWidget(Button.builder(Component.literal("Save & Apply"), button -> this.saveAndClose())
                .bounds(centerX - 155, bottomButtonY, actionBtnWidth, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> this.closeWithoutSaving())
                .bounds(centerX - 49, bottomButtonY, actionBtnWidth, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Reset"), button -> this.resetSettings())
                .bounds(centerX + 57, bottomButtonY, actionBtnWidth, 20).build());

        // Must run after every widget exists, because updateControlStates dereferences all of
        // them.
        updateControlStates();
    }

    private void updateControlStates() {
        // Mode 0 disables every indicator control; timing sliders apply only to mode 1, because
        // only icons blink.
        boolean labelsActive = this.pendingMode != 0;
        boolean isIconMode = this.pendingMode == 1;

        this.cycleSlider.active = isIconMode;
        this.displaySlider.active = isIconMode;

        this.scaleSlider.active = labelsActive;
        this.alphaSlider.active = labelsActive;
        this.textColorButton.active = labelsActive;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Semi-transparent black backdrop with alpha 0xCC.
        graphics.fill(0, 0, this.width, this.height, 0xCC000000);
        graphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);

        // These layout constants repeat those in init() and must stay identical for captions,
        // tints and swatch to line up with the widgets.
        int centerX = this.width / 2;
        int rowWidth = 310;
        int controlWidth = 150;
        int leftColX = centerX - rowWidth / 2;
        int rightColX = centerX + rowWidth / 2 - controlWidth;
        int startY = 36;
        int rowSpacing = 42;

        // Static label columns
        graphics.text(this.font, "Merge potions in anvil", leftColX, startY + 22, DESC_COLOR, false);
        // Captions sit 22 pixels below each control's top edge, just under its 20-pixel height.
        graphics.text(this.font, "Disabled / Icon / Text", rightColX, startY + 22, DESC_COLOR, false);
        graphics.text(this.font, "Delay between repeats", leftColX, startY + rowSpacing + 22, DESC_COLOR, false);
        graphics.text(this.font, "Visible time per repeat", rightColX, startY + rowSpacing + 22, DESC_COLOR, false);
        graphics.text(this.font, "Indicator size ratio", leftColX, startY + rowSpacing * 2 + 22, DESC_COLOR, false);
        graphics.text(this.font, "0%: Transparent | 100%: Normal", rightColX, startY + rowSpacing * 2 + 22, DESC_COLOR, false);
        graphics.text(this.font, "Color used for potion text labels", leftColX, startY + rowSpacing * 3 + 22, DESC_COLOR, false);

        // Widgets are drawn after the captions, and the tint is drawn after the widgets so it
        // overlays them.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        drawControlStateTint(graphics, leftColX, rightColX, startY, rowSpacing, controlWidth, rowWidth);

        // Text Preview Swatch
        int colorX = leftColX + rowWidth - 18;
        // A 12-pixel swatch with a 1-pixel white border sits at the right end of the colour
        // button, filled with the pending colour including its alpha.
        int colorY = startY + rowSpacing * 3 + 5;
        graphics.fill(colorX - 1, colorY - 1, colorX + 13, colorY + 13, 0xFFFFFFFF);
        graphics.fill(colorX, colorY, colorX + 12, colorY + 12, this.pendingTextColor);
    }

    private void drawControlStateTint(GuiGraphicsExtractor graphics, int leftColX, int rightColX, int startY, int rowSpacing, int controlWidth, int rowWidth) {
        drawButtonTint(graphics, leftColX, startY + rowSpacing, controlWidth, 20, this.cycleSlider.active);
        drawButtonTint(graphics, rightColX, startY + rowSpacing, controlWidth, 20, this.displaySlider.active);
        drawButtonTint(graphics, leftColX, startY + rowSpacing * 2, controlWidth, 20, this.scaleSlider.active);
        drawButtonTint(graphics, rightColX, startY + rowSpacing * 2, controlWidth, 20, this.alphaSlider.active);
        drawButtonTint(graphics, leftColX, startY + rowSpacing * 3, rowWidth, 20, this.textColorButton.active);
    }

    private static void drawButtonTint(GuiGraphicsExtractor graphics, int x, int y, int width, int height, boolean active) {
        // Low-alpha (0x30) green for active controls and grey for inactive ones, inset by one
        // pixel inside the control's border.
        int tint = active ? 0x3018A84A : 0x30505050;
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, tint);
    }

    @Override
    public void onClose() {
        // Escape routes here, so closing the screen discards pending edits.
        this.closeWithoutSaving();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false leaves the game running while this screen is open.
        return false;
    }

    private Component getCombineLabel() {
        return Component.literal("Combining: ").append(
                Component.literal(this.pendingPotionCombining ? "Enabled" : "Disabled")
                        .withStyle(style -> style.withColor(this.pendingPotionCombining ? ENABLED_COLOR : DISABLED_COLOR))
        );
    }

    private Component getModeLabel() {
        String modeText = switch (this.pendingMode) {
            case 0 -> "Disabled";
            case 2 -> "Text Only";
            // The default branch also covers any out-of-range mode value, labelling it as the icon
            // mode.
            default -> "Icon (Text Fallback)";
        };

        return Component.literal("Mode: " + modeText);
    }

    private Component getTextColorLabel() {
        // Alpha is dropped so the label shows and tints only the RGB part; a colour of exactly 0
        // is struck through because the renderer skips drawing in that case.
        int rgb = this.pendingTextColor & 0x00FFFFFF;
        return Component.literal("Text Color: ").append(
                Component.literal(String.format("#%06X", rgb))
                        .withStyle(style -> style.withColor(rgb)
                                .withStrikethrough(this.pendingTextColor == 0))
        );
    }

    private void setPendingTextColor(int color) {
        // Passed to the colour picker as its setter for the chosen colour.
        this.pendingTextColor = color;
    }

    private void refreshTextColorButton() {
        // Guards against a call arriving before init() has created the button.
        if (this.textColorButton != null) {
            this.textColorButton.setMessage(getTextColorLabel());
        }
    }

    private void saveAndClose() {
        PLCConfig.enablePotionCombining = this.pendingPotionCombining;
        PLCConfig.potionIndicatorMode = this.pendingMode;
        PLCConfig.potionIndicatorCycleSeconds = this.pendingCycle;
        // Clamped again so the saved show time never exceeds the saved cycle.
        PLCConfig.potionIndicatorDisplaySeconds = Math.min(this.pendingCycle, this.pendingDisplay);
        PLCConfig.potionIndicatorTextScale = this.pendingScale;
        PLCConfig.potionIndicatorAlpha = this.pendingAlpha;
        PLCConfig.potionIndicatorTextColor = this.pendingTextColor;
        PLCConfig.save();

        // minecraft is only set once the screen has been initialised, hence the null check before
        // navigating back.
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(this.previousScreen);
        }
    }

    private void closeWithoutSaving() {
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(this.previousScreen);
        }
    }

    /**
     * These defaults mirror PLCConfig's field initialisers and must be kept in step by hand;
     * nothing is saved until Save & Apply.
     */
    private void resetSettings() {
        this.pendingPotionCombining = true;
        this.pendingMode = 1;
        this.pendingCycle = 0.30F;
        this.pendingDisplay = 0.05F;
        this.pendingScale = 0.75F;
        this.pendingAlpha = 0.65F;
        this.pendingTextColor = 0xFFFFFFFF;

        this.combineButton.setMessage(getCombineLabel());
        this.modeButton.setMessage(getModeLabel());

        // setValueDirectly fires no callbacks, so the pending fields are set first and the sliders
        // only follow them.
        this.cycleSlider.setValueDirectly(this.pendingCycle);
        this.displaySlider.setValueDirectly(this.pendingDisplay);
        this.scaleSlider.setValueDirectly(this.pendingScale);
        this.alphaSlider.setValueDirectly(this.pendingAlpha);
        this.textColorButton.setMessage(getTextColorLabel());

        updateControlStates();
    }

    /**
     * Slider that maps the widget's normalised 0..1 value onto [min, max], snapped to multiples of
     * step, and reports changes through a callback.
     */
    private static final class ConfigSlider extends AbstractSliderButton {
        private final Component prefix;
        private final String unit;
        private final float min;
        private final float max;
        private final float step;
        private final Consumer<Float> onValueChange;

        public ConfigSlider(
                int x,
                int y,
                int width,
                int height,
                Component prefix,
                String unit,
                float min,
                float max,
                float currentVal,
                float step,
                Consumer<Float> onValueChange
        ) {
            // The message starts empty because the fields are not assigned yet; updateMessage()
            // below runs once they are.
            super(x, y, width, height, Component.empty(), toNormalized(min, max, currentVal));
            this.prefix = prefix;
            this.unit = unit;
            this.min = min;
            this.max = max;
            this.step = step;
            this.onValueChange = onValueChange;

            this.updateMessage();
        }

        private static double toNormalized(float min, float max, float val) {
            // Example: min 0.05, max 2.00, val 0.30 gives 0.25 / 1.95 ≈ 0.128; values outside the
            // range pin to 0 or 1.
            return Math.max(0.0D, Math.min(1.0D, (val - min) / (max - min)));
        }

        public void setValueDirectly(float val) {
            // Unlike a user drag, this does not call applyValue, so it cannot start a callback
            // loop between the cycle and display sliders.
            this.value = toNormalized(this.min, this.max, val);
            this.updateMessage();
        }

        @Override
        protected void updateMessage() {
            float val = this.getActualValue();
            String displayVal;
            if ("%".equals(this.unit)) {
                // Example: 0.65 is shown as 65%.
                displayVal = Math.round(val * 100.0F) + "%";
            } else {
                // Example: 0.3 with unit "s" is shown as 0.30s.
                displayVal = String.format("%.2f%s", val, this.unit);
            }

            this.setMessage(Component.empty().append(this.prefix).append(displayVal));
        }

        @Override
        protected void applyValue() {
            this.onValueChange.accept(this.getActualValue());
        }

        public float getActualValue() {
            float raw = (float) (this.min + this.value * (this.max - this.min));
            // Example on the cycle slider: value 0.128 gives raw ≈ 0.2996, and 0.2996 / 0.05 ≈
            // 5.99 rounds to 6, i.e. about 0.30.
            return Math.max(this.min, Math.min(this.max, Math.round(raw / this.step) * this.step));
        }
    }
}
