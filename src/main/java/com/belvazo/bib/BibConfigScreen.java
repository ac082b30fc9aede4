/*
 * Presents a settings page for the border overlay: two toggles for potion and rarity borders, one
 * button per border colour, and Save & Apply, Cancel and Reset. Toggle changes stay in a local
 * array and reach BibConfig and the file only through Save & Apply, while colour buttons hand a
 * setter for the matching BibConfig field to a picker screen. Every other way out returns to the
 * previous screen without saving.
 */
package com.belvazo.bib;

import com.belvazo.plccolor.ColorPickerScreen;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class BibConfigScreen extends Screen {
    private static final int ENABLED_COLOR = 0xFF55FF55;
    private static final int DISABLED_COLOR = 0xFFFF5555;

    private static final int COLOR_GAP = 4;
    private static final int PADDING = 10;

    private final Screen previousScreen;

    /**
     * Index 0 is potion borders and index 1 is rarity borders; addToggle, statusLabel,
     * refreshToggleMessages and saveAndClose all rely on this pairing.
     */
    private final boolean[] toggleStates = new boolean[2];
    private final Button[] toggleButtons = new Button[2];

    public BibConfigScreen(Screen previousScreen) {
        super(Component.literal("Better Item Borders Settings"));
        this.previousScreen = previousScreen;

        // Loaded once so that pending toggle changes survive widget rebuilds
        toggleStates[0] = BibConfig.showEffectBorders;
        toggleStates[1] = BibConfig.showRarityBorders;
    }

    @Override
    protected void init() {
        super.init();

        int toggleX = PADDING;
        // Leaves 210 pixels on the right for the color buttons, which start 190 + PADDING from the
        // right edge.
        int toggleWidth = this.width - PADDING * 2 - 210;

        // On a 640-wide screen the toggles span x 10 to 420 and the colour buttons start at 440,
        // leaving a 20-pixel gap.
        int colorX = this.width - 190 - PADDING;
        int firstRowY = 32;
        int rowGap = 22;

        addToggle(toggleX, firstRowY, toggleWidth, "Potion item borders", 0);

        int effectColorX = colorX;
        addColorButton(effectColorX, firstRowY, "Extended", BibConfig.extendedBorderColor,
                v -> BibConfig.extendedBorderColor = v);

        // Each colour button starts right after the previous one, using the same width formula the
        // button itself uses, plus a 4-pixel gap.
        effectColorX += colorButtonWidth("Extended") + COLOR_GAP;
        addColorButton(effectColorX, firstRowY, "Enhanced", BibConfig.enhancedBorderColor,
                v -> BibConfig.enhancedBorderColor = v);

        addToggle(toggleX, firstRowY + rowGap, toggleWidth, "Item rarity borders", 1);

        int rarityColorX = colorX;
        addColorButton(rarityColorX, firstRowY + rowGap, "Common", BibConfig.commonRarityBorderColor,
                v -> BibConfig.commonRarityBorderColor = v);

        rarityColorX += colorButtonWidth("Common") + COLOR_GAP;
        addColorButton(rarityColorX, firstRowY + rowGap, "Uncommon", BibConfig.uncommonRarityBorderColor,
                v -> BibConfig.uncommonRarityBorderColor = v);

        rarityColorX += colorButtonWidth("Uncommon") + COLOR_GAP;
        addColorButton(rarityColorX, firstRowY + rowGap, "Rare", BibConfig.rareRarityBorderColor,
                v -> BibConfig.rareRarityBorderColor = v);

        rarityColorX += colorButtonWidth("Rare") + COLOR_GAP;
        addColorButton(rarityColorX, firstRowY + rowGap, "Epic", BibConfig.epicRarityBorderColor,
                v -> BibConfig.epicRarityBorderColor = v);

        // Leaves one empty row below the rarity row; with the fixed values bottomY is 98.
        int bottomY = firstRowY + rowGap * 3;
        int centerX = this.width / 2;

        // The three 100-wide buttons sit at centre offsets -155, -50 and +55, giving 5-pixel gaps
        // and a 310-pixel row centred on the screen.
        addRenderableWidget(Button.builder(Component.literal("Save & Apply"), b -> saveAndClose())
                .bounds(centerX - 155, bottomY, 100, 20)
                .build());

        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> closeWithoutSaving())
                .bounds(centerX - 50, bottomY, 100, 20)
                .build());

        addRenderableWidget(Button.builder(Component.literal("Reset"), b -> resetSettings())
                .bounds(centerX + 55, bottomY, 100, 20)
                .build());
    }

    @Override
    public void extractRenderState(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        // Backdrop and title are drawn before super so the widgets render on top of them.
        graphics.fill(0, 0, this.width, this.height, 0xCC000000);

        graphics.centeredText(
                this.font,
                this.title,
                this.width / 2,
                8,
                0xFFFFFFFF
        );

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        closeWithoutSaving();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void addToggle(int x, int y, int width, String name, int index) {
        toggleButtons[index] = addRenderableWidget(
                Button.builder(statusLabel(name, index), b -> {
                            // Only the local copy flips; the label is then recoloured green or red
                            // to match.
                            toggleStates[index] = !toggleStates[index];
                            refreshToggleMessages();
                        })
                        .bounds(x, y, width, 18)
                        .build()
        );
    }

    private void addColorButton(
            int x,
            int y,
            String label,
            int currentColor,
            IntConsumer setter
    ) {
        // The label is tinted with the colour it edits; a colour of exactly 0 shows in the
        // disabled red with strikethrough instead.
        Component component = Component.literal(label).withStyle(s ->
                s.withColor(currentColor == 0 ? DISABLED_COLOR : currentColor)
                        .withStrikethrough(currentColor == 0)
        );

        // The picker gets this screen to return to, the current colour, the setter for the
        // BibConfig field and a callback that rebuilds the widgets, which re-runs init and rereads
        // the colours into the labels.
        addRenderableWidget(Button.builder(component, b ->
                        minecraft.gui.setScreen(new ColorPickerScreen(
                                this,
                                label,
                                currentColor,
                                setter,
                                () -> this.rebuildWidgets()
                        )))
                .bounds(x, y, colorButtonWidth(label), 18)
                .build());
    }

    private int colorButtonWidth(String label) {
        return this.font.width(label) + 10;
    }

    private Component statusLabel(String name, int index) {
        boolean enabled = toggleStates[index];

        return Component.literal(name).withStyle(s ->
                s.withColor(enabled ? ENABLED_COLOR : DISABLED_COLOR)
        );
    }

    private void refreshToggleMessages() {
        // Must list the same labels in the same order as the addToggle calls in init.
        String[] names = {
                "Potion item borders",
                "Item rarity borders"
        };

        for (int i = 0; i < names.length; i++) {
            toggleButtons[i].setMessage(statusLabel(names[i], i));
        }
    }

    private void saveAndClose() {
        BibConfig.showEffectBorders = toggleStates[0];
        BibConfig.showRarityBorders = toggleStates[1];

        // Colours are not copied here; save() writes whatever BibConfig holds, so colours set by
        // Reset are persisted along with the toggles.
        BibConfig.save();

        minecraft.gui.setScreen(previousScreen);
    }

    private void closeWithoutSaving() {
        minecraft.gui.setScreen(previousScreen);
    }

    private void resetSettings() {
        // Colours go straight into BibConfig and match its field defaults, whereas toggles reset
        // only locally until Save & Apply.
        BibConfig.extendedBorderColor = 0xFFFF5555;
        BibConfig.enhancedBorderColor = 0xFFFFFF55;

        BibConfig.commonRarityBorderColor = 0xFFFFFFFF;
        BibConfig.uncommonRarityBorderColor = 0xFFFFFF55;
        BibConfig.rareRarityBorderColor = 0xFF55FFFF;
        BibConfig.epicRarityBorderColor = 0xFFFF55FF;

        toggleStates[0] = true;
        toggleStates[1] = true;

        this.rebuildWidgets();
    }
}
