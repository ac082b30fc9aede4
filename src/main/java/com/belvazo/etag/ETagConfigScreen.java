/*
 * Lets the player edit the display mode, per-enchantment colors and tags of up to three characters
 * on a working copy, committing to ETagConfig only through Save & Close. The constructor snapshots
 * the config into temp maps, and init builds a grid for a fixed set of enchantments in which each
 * color button is paired with a tag text box. Before opening the color picker or the
 * extra-enchantments screen, the text boxes are copied into tempCustomTags. The extra screen
 * receives the same temp maps, while the picker writes back through a callback. Cancel and onClose
 * return to the previous screen without touching ETagConfig.
 */
package com.belvazo.etag;

import com.belvazo.etag.color.ColorPickerScreen;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ETagConfigScreen extends Screen {
    private static final int DISABLED_COLOR = 0xFFFF5555;
    private static final int MODE_COLOR = 0xFF55FFFF;

    private final Screen previousScreen;
    private ETagConfig.DisplayMode displayMode;
    /**
     * Working copies that outlive widget rebuilds; only saveAndClose copies them back into
     * ETagConfig.
     */
    private final Map<String, Integer> tempCustomColors = new HashMap<>();
    private final Map<String, String> tempCustomTags = new HashMap<>();
    /**
     * Maps enchantment id to its tag box for the current widget set.
     */
    private final Map<String, EditBox> tagInputBoxes = new HashMap<>();

    public ETagConfigScreen(Screen previousScreen) {
        super(Component.literal("Enchant Tag Settings"));
        this.previousScreen = previousScreen;
        this.displayMode = ETagConfig.displayMode;
        tempCustomColors.putAll(ETagConfig.customColors);
        tempCustomTags.putAll(ETagConfig.customTags);
    }

    @Override
    protected void init() {
        super.init();
        // init runs again whenever widgets are rebuilt, so boxes from the previous layout are
        // dropped before the new ones register.
        tagInputBoxes.clear();
        final int centerX = this.width / 2;

        this.addRenderableWidget(Button.builder(getModeComponent(this.displayMode), button -> {
            this.displayMode = this.displayMode.next();
            button.setMessage(getModeComponent(this.displayMode));
        }).bounds(centerX - 160, 10, 195, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Reset Defaults"), button -> resetDefaults())
                .bounds(centerX + 45, 10, 115, 20).build());

        // Rows land at y 36, 58, 80, 102 and 124, and the extra-enchantments button then goes at
        // 150 after an additional 4 px gap.
        int startY = 36;
        int rowHeight = 22;
        int rowStartX = centerX - 128;

        // Each call places a color button, then a 16 px tag box 2 px to its right. In this row 68
        // + 2 + 16 = 86, so the next pair starts at offset 90, leaving a 4 px gap.
        addEnchantItem(rowStartX, startY, "fire_aspect", "Fire Aspect", "F", 68, 16);
        addEnchantItem(rowStartX + 90, startY, "channeling", "Channeling", "C", 68, 16);
        addEnchantItem(rowStartX + 180, startY, "quick_charge", "Quick Charge", "Q", 74, 16);
        startY += rowHeight;

        addEnchantItem(rowStartX, startY, "looting", "Looting", "L", 58, 16);
        addEnchantItem(rowStartX + 80, startY, "sweeping_edge", "Sweeping", "W", 60, 16);
        addEnchantItem(rowStartX + 162, startY, "fortune", "Fortune", "O", 58, 16);
        addEnchantItem(rowStartX + 242, startY, "silk_touch", "SilkTouch", "T", 64, 16);
        startY += rowHeight;

        addEnchantItem(rowStartX, startY, "knockback", "Knockback", "K", 64, 16);
        addEnchantItem(rowStartX + 86, startY, "efficiency", "Efficiency", "E", 64, 16);
        addEnchantItem(rowStartX + 172, startY, "riptide", "Riptide", "R", 60, 16);
        addEnchantItem(rowStartX + 254, startY, "loyalty", "Loyalty", "Y", 56, 16);
        startY += rowHeight;

        addEnchantItem(rowStartX, startY, "sharpness", "Sharpness", "A", 68, 16);
        addEnchantItem(rowStartX + 90, startY, "smite", "Smite", "S", 68, 16);
        addEnchantItem(rowStartX + 180, startY, "bane_of_arthropods", "Bane", "B", 68, 16);
        startY += rowHeight;

        addEnchantItem(rowStartX, startY, "impaling", "Impaling", "I", 68, 16);
        addEnchantItem(rowStartX + 90, startY, "multishot", "Multishot", "M", 68, 16);
        addEnchantItem(rowStartX + 180, startY, "piercing", "Piercing", "P", 68, 16);
        startY += rowHeight + 4;

        this.addRenderableWidget(Button.builder(Component.literal("?eOther & Extra Enchantments (Armor, Bows, etc.) >>"), button -> {
            // Captures typed tags first, because init rebuilds every box from tempCustomTags when
            // this screen is shown again.
            collectInputValues();
            this.minecraft.gui.setScreen(new ETagExtraConfigScreen(this, tempCustomColors, tempCustomTags));
        }).bounds(rowStartX, startY, 320, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Save & Close"), button -> saveAndClose())
                .bounds(centerX - 105, this.height - 24, 100, 18).build());
        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> this.onClose())
                .bounds(centerX + 5, this.height - 24, 100, 18).build());
    }

    private void addEnchantItem(int x, int y, String id, String displayName, String defaultTag, int btnWidth, int editWidth) {
        // An override wins over the built-in color, and the box shows the stored tag or else the
        // default letter passed in.
        int color = tempCustomColors.getOrDefault(id, ETagConfig.getDefaultColor(id));
        String tag = tempCustomTags.getOrDefault(id, defaultTag);

        // A stored color of 0 is shown in DISABLED_COLOR instead.
        Component btnText = Component.literal(displayName).withStyle(s -> s.withColor(color == 0 ? DISABLED_COLOR : color));
        this.addRenderableWidget(Button.builder(btnText, button -> {
            collectInputValues();
            // color is the value at the time this button was built. The callback stores the pick
            // in tempCustomColors, and rebuildWidgets re-runs init so the button is recreated from
            // that map.
            this.minecraft.gui.setScreen(new ColorPickerScreen(this, displayName, color, newColor -> tempCustomColors.put(id, newColor), () -> this.rebuildWidgets()));
        }).bounds(x, y, btnWidth, 18).build());

        EditBox editBox = new EditBox(this.font, x + btnWidth + 2, y, editWidth, 18, Component.literal(id));
        editBox.setMaxLength(3);
        editBox.setValue(tag);
        this.addRenderableWidget(editBox);
        tagInputBoxes.put(id, editBox);
    }

    private void collectInputValues() {
        for (Map.Entry<String, EditBox> entry : tagInputBoxes.entrySet()) {
            // Stores every box, edited or not, after trimming. After any collect, untouched
            // defaults such as F for fire_aspect become explicit entries and are saved as tag_
            // keys.
            tempCustomTags.put(entry.getKey(), entry.getValue().getValue().trim());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn before the widgets so that the backdrop sits beneath them.
        graphics.fill(0, 0, this.width, this.height, 0xD8101010);
        int centerX = this.width / 2;
        int startY = 36;
        int rowHeight = 22;
        // Placed 6 px left of rowStartX so the right-aligned labels end just before each row;
        // adding 5 to y centres the text against the 18 px widgets.
        int labelRightX = centerX - 134;
        drawRightAlignedText(graphics, "?6Top-Left", labelRightX, startY + 5);
        drawRightAlignedText(graphics, "?6Top-Right", labelRightX, startY + rowHeight + 5);
        drawRightAlignedText(graphics, "?6Bottom-Left", labelRightX, startY + rowHeight * 2 + 5);
        drawRightAlignedText(graphics, "?6Bottom-Right", labelRightX, startY + rowHeight * 3 + 5);
        drawRightAlignedText(graphics, "?6Bottom-Right", labelRightX, startY + rowHeight * 4 + 5);
        // Called last so that widgets draw over the backdrop and labels.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void drawRightAlignedText(GuiGraphicsExtractor graphics, String text, int rightX, int y) {
        int width = this.font.width(text);
        graphics.text(this.font, Component.literal(text), rightX - width, y, 0xFFFFAA00, true);
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(previousScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while this screen is open.
        return false;
    }

    private Component getModeComponent(ETagConfig.DisplayMode mode) {
        int color = mode == ETagConfig.DisplayMode.NEVER ? DISABLED_COLOR : MODE_COLOR;
        return Component.literal("Mode: " + mode.getLabel()).withStyle(s -> s.withColor(color));
    }

    private void resetDefaults() {
        // Resets only the working copy, including overrides set on the extra screen, because those
        // share these maps. ETagConfig is unchanged until the user saves.
        this.displayMode = ETagConfig.DisplayMode.ALL_ENCHANTMENTS;
        this.tempCustomColors.clear();
        this.tempCustomTags.clear();
        this.rebuildWidgets();
    }

    private void saveAndClose() {
        // Flushes the text boxes first so that tags typed on this screen are kept.
        collectInputValues();
        ETagConfig.displayMode = this.displayMode;
        // Kept in step with the mode, as ETagConfig.save also does.
        ETagConfig.showEnchantTag = this.displayMode != ETagConfig.DisplayMode.NEVER;
        // Replaced wholesale, so overrides cleared by Reset Defaults disappear from the file as
        // well.
        ETagConfig.customColors.clear();
        ETagConfig.customColors.putAll(this.tempCustomColors);
        ETagConfig.customTags.clear();
        ETagConfig.customTags.putAll(this.tempCustomTags);
        ETagConfig.save();
        this.minecraft.gui.setScreen(previousScreen);
    }
}
