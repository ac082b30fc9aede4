/*
 * Shows a scrolling list of extra enchantments under group headers, where each row draws its name,
 * a short tag and a colour swatch. Each row's tag and colour come from the two maps passed in,
 * falling back to hard-coded defaults. Clicking a row opens ColorPickerScreen. Its first callback
 * writes the chosen colour into the row and into the colour map, and its second callback rebuilds
 * the widgets so the list is re-read from the maps. Closing returns to the parent screen without
 * any other saving step, so changes live only in the maps.
 */
package com.belvazo.etag;

import com.belvazo.etag.color.ColorPickerScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class ETagOtherConfigScreen extends Screen {

    private static final int DISABLED_COLOR = 0xFFFF5555;

    private final Screen parentScreen;
    /**
     * Enchant id to ARGB colour, held by reference, so picker callbacks write straight into the
     * caller's map; a value of 0 makes the row show a dark grey swatch labelled OFF.
     */
    private final Map<String, Integer> tempCustomColors;
    /**
     * Enchant id to tag text; this screen only reads it, when rows are built.
     */
    private final Map<String, String> tempCustomTags;
    private final List<EditBox> activeInputBoxes = new ArrayList<>();

    private ExtraEnchantList scrollList;

    public ETagOtherConfigScreen(Screen parentScreen, Map<String, Integer> tempColors, Map<String, String> tempTags) {
        super(Component.literal("Other & Extra Enchantments"));
        this.parentScreen = parentScreen;
        this.tempCustomColors = tempColors;
        this.tempCustomTags = tempTags;
    }

    @Override
    protected void init() {
        super.init();
        // Init runs again on resize and on rebuildWidgets, so per-init state is reset before
        // widgets are recreated.
        activeInputBoxes.clear();

        int centerX = this.width / 2;
        int listTop = 32;
        int listBottom = this.height - 32;
        // The floor keeps the list usable on tiny windows: a height of 100 gives 100 - 64 = 36,
        // which is raised to 50.
        int listHeight = Math.max(50, listBottom - listTop);

        // The list is created fresh on every init, and its constructor re-reads both maps, so a
        // colour picked in ColorPickerScreen appears once the rebuild callback runs.
        scrollList = new ExtraEnchantList(this.minecraft, 340, listHeight, listTop, 22);
        // Subtracting half of the 340-pixel width centres the list on the screen.
        scrollList.setX(centerX - 170);
        this.addRenderableWidget(scrollList);

        this.addRenderableWidget(Button.builder(Component.literal("Back to Main Settings"), btn -> onClose())
                .bounds(centerX - 100, this.height - 25, 200, 20)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The translucent backdrop and title are drawn before super, so the list and button paint
        // on top of them.
        guiGraphics.fill(0, 0, this.width, this.height, 0xD8101010);
        guiGraphics.centeredText(this.font, this.title, this.width / 2, 10, 0xFFFFFFFF);
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(parentScreen);
    }

    /**
     * Picks white or black label text from the weighted luma of the RGB bytes, ignoring alpha; 0
     * returns white because a zero colour is drawn as dark grey. Example: 0xFF55FF55 gives
     * 0.299*85 + 0.587*255 + 0.114*85 ≈ 184.8, which is at least 135, so black.
     */
    public static int getContrastTextColor(int bgColor) {
        if (bgColor == 0) return 0xFFFFFFFF;
        int r = (bgColor >> 16) & 0xFF;
        int g = (bgColor >> 8) & 0xFF;
        int b = bgColor & 0xFF;
        double luma = (0.299 * r + 0.587 * g + 0.114 * b);
        return luma < 135 ? 0xFFFFFFFF : 0xFF000000;
    }

    /**
     * Non-static inner class, so its rows can read the outer maps, font and minecraft instance.
     */
    public final class ExtraEnchantList extends ObjectSelectionList<ExtraEnchantList.EntryBase> {

        public ExtraEnchantList(Minecraft mc, int width, int height, int y, int itemHeight) {
            super(mc, width, height, y, itemHeight);

            // Headers and enchant rows share one entry list in insertion order, so this call order
            // is the on-screen order.
            addHeader("General & Durability ????????");
            addEnchant("unbreaking", "Unbreaking", "U", 0xFF55FF55);
            addEnchant("mending", "Mending", "M", 0xFF55FF55);

            addHeader("Armor Protection ?????????");
            addEnchant("protection", "Protection", "Prt", 0xFF55FFFF);
            addEnchant("fire_protection", "Fire Protection", "fPr", 0xFF55FFFF);
            addEnchant("blast_protection", "Blast Protection", "bPr", 0xFF55FFFF);
            addEnchant("projectile_protection", "Projectile Prot.", "pPr", 0xFF55FFFF);
            addEnchant("feather_falling", "Feather Falling", "Fea", 0xFF55FFFF);
            addEnchant("thorns", "Thorns", "Thn", 0xFFFFFF55);

            addHeader("Helmet & Boots");
            addEnchant("respiration", "Respiration", "Res", 0xFF55FFFF);
            addEnchant("aqua_affinity", "Aqua Affinity", "Aqu", 0xFF55FFFF);
            addEnchant("depth_strider", "Depth Strider", "Dep", 0xFF55FFFF);
            addEnchant("frost_walker", "Frost Walker", "Fro", 0xFF55FFFF);
            addEnchant("soul_speed", "Soul Speed", "Sol", 0xFF55FF55);
            addEnchant("swift_sneak", "Swift Sneak", "Swf", 0xFF55FF55);

            addHeader("Bows & Ranged ????????");
            addEnchant("power", "Power", "Pow", 0xFFFF5555);
            addEnchant("punch", "Punch", "Pnc", 0xFF55FFFF);
            addEnchant("flame", "Flame", "Flm", 0xFFFF5500);
            addEnchant("infinity", "Infinity", "Inf", 0xFFFFFF77);

            addHeader("Fishing & Curses");
            addEnchant("luck_of_the_sea", "Luck of the Sea", "Luc", 0xFFFFFFFF);
            addEnchant("lure", "Lure", "Lur", 0xFFFFFFFF);
            addEnchant("binding_curse", "Curse of Binding", "Bin", 0xFFFF5555);
            addEnchant("vanishing_curse", "Curse of Vanishing", "Van", 0xFFFF5555);
        }

        private void addHeader(String title) {
            this.addEntry(new HeaderEntry(title));
        }

        /**
         * A map entry overrides the default, so a stored 0 for an id shows that row as OFF even
         * though the default is a colour.
         */
        private void addEnchant(String id, String displayName, String defaultTag, int defaultColor) {
            int currentColor = tempCustomColors.getOrDefault(id, defaultColor);
            String currentTag = tempCustomTags.getOrDefault(id, defaultTag);
            this.addEntry(new ItemEntry(id, displayName, currentTag, currentColor));
        }

        @Override
        public int getRowWidth() {
            // Row width is fixed at 320 inside the 340-wide list; the tag box, swatch and click
            // area are all measured back from this right edge.
            return 320;
        }

        public abstract static class EntryBase extends ObjectSelectionList.Entry<EntryBase> {
        }

        public final class HeaderEntry extends EntryBase {
            private final String title;
            public HeaderEntry(String title) { this.title = title; }

            @Override
            public Component getNarration() { return Component.literal(title); }

            @Override
            public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // The row's index is found by a linear search of the children each frame, and it
                // gives the row's top edge.
                int index = ExtraEnchantList.this.children().indexOf(this);
                int y = ExtraEnchantList.this.getRowTop(index);
                int x = ExtraEnchantList.this.getRowLeft();

                // Drawn in orange with a shadow, offset 6 pixels down to sit inside the 22-pixel
                // row.
                guiGraphics.text(ETagOtherConfigScreen.this.font, Component.literal("?e?l" + title), x + 4, y + 6, 0xFFFFAA00, true);
            }

            @Override
            public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) { return false; }
        }

        public final class ItemEntry extends EntryBase {
            private final String id;
            private final String displayName;
            private String tag;
            /**
             * The only mutable row state; the picker callback updates it so the row shows the new
             * colour before any rebuild.
             */
            private int color;

            public ItemEntry(String id, String displayName, String tag, int color) {
                this.id = id;
                this.displayName = displayName;
                this.tag = tag;
                this.color = color;
            }

            @Override
            public Component getNarration() { return Component.literal(displayName); }

            @Override
            public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                int index = ExtraEnchantList.this.children().indexOf(this);
                int y = ExtraEnchantList.this.getRowTop(index);
                int x = ExtraEnchantList.this.getRowLeft();
                int width = ExtraEnchantList.this.getRowWidth();

                if (hovered) {
                    guiGraphics.fill(x, y, x + width, y + 20, 0x22FFFFFF);
                }

                int textColor = hovered ? 0xFFFFFFFF : 0xFFE0E0E0;
                guiGraphics.text(ETagOtherConfigScreen.this.font, Component.literal(this.displayName), x + 6, y + 6, textColor, true);

                // Tag Box
                int tagBoxX = x + width - 75;
                int tagBoxY = y + 2;

                // A 28x16 grey rectangle with a black one inset by one pixel gives a one-pixel
                // border around the tag text.
                guiGraphics.fill(tagBoxX, tagBoxY, tagBoxX + 28, tagBoxY + 16, 0xFF222222);
                guiGraphics.fill(tagBoxX + 1, tagBoxY + 1, tagBoxX + 27, tagBoxY + 15, 0xFF000000);
                guiGraphics.centeredText(ETagOtherConfigScreen.this.font, Component.literal(this.tag), tagBoxX + 14, tagBoxY + 4, 0xFF55FFFF);

                // Color Box (DYNAMIC CONTRAST)
                int colorBoxX = x + width - 42;
                int colorBoxY = y + 2;

                int borderColor = hovered ? 0xFFFFFFFF : 0xFF666666; // Border turns white on hover
                // The border starts one pixel outside the 34x15 swatch and turns white while the
                // row is hovered.
                guiGraphics.fill(colorBoxX - 1, colorBoxY - 1, colorBoxX + 35, colorBoxY + 16, borderColor);
                // A zero colour cannot be drawn usefully, so a fixed dark grey stands in for the
                // disabled state.
                guiGraphics.fill(colorBoxX, colorBoxY, colorBoxX + 34, colorBoxY + 15, this.color == 0 ? 0xFF2A2A2A : this.color);

                // Apply the global contrast helper here
                int labelColor = getContrastTextColor(this.color);
                // OFF marks a zero colour; otherwise TAG is drawn in the contrasting colour over
                // the swatch.
                guiGraphics.centeredText(ETagOtherConfigScreen.this.font, Component.literal(this.color == 0 ? "OFF" : "TAG"), colorBoxX + 17, colorBoxY + 4, labelColor);
            }

            @Override
            public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
                int index = ExtraEnchantList.this.children().indexOf(this);
                int y = ExtraEnchantList.this.getRowTop(index);
                int x = ExtraEnchantList.this.getRowLeft();
                int width = ExtraEnchantList.this.getRowWidth();

                double mouseX = mouseButtonEvent.x();
                double mouseY = mouseButtonEvent.y();

                // The hit area spans the drawn swatch and its border: x from width-42 to width-7
                // of the row, and y from 2 to 18 below its top.
                int hitBoxStartX = x + width - 42;
                int hitBoxEndX = hitBoxStartX + 35;

                // If user clicked directly on the color swatch
                if (mouseX >= hitBoxStartX && mouseX <= hitBoxEndX && mouseY >= y + 2 && mouseY <= y + 18) {
                    // The picker gets this screen as its parent, so closing it comes back here.
                    ETagOtherConfigScreen.this.minecraft.gui.setScreen(new ColorPickerScreen(
                            ETagOtherConfigScreen.this, this.displayName, this.color,
                            newColor -> {
                                // The row and the shared map are both updated, so the colour
                                // survives the rebuild that follows.
                                this.color = newColor;
                                tempCustomColors.put(this.id, newColor);
                            },
                            () -> ETagOtherConfigScreen.this.rebuildWidgets()
                    ));
                    // Returning true consumes the click, so the list does not handle it further.
                    return true;
                }

                // Otherwise, clicking anywhere else on the row opens the picker too
                ETagOtherConfigScreen.this.minecraft.gui.setScreen(new ColorPickerScreen(
                        ETagOtherConfigScreen.this, this.displayName, this.color,
                        newColor -> {
                            this.color = newColor;
                            tempCustomColors.put(this.id, newColor);
                        },
                        () -> ETagOtherConfigScreen.this.rebuildWidgets()
                ));
                // Any click outside the swatch opens the same picker with the same callbacks, so
                // the result matches a swatch click.
                return true;
            }
        }
    }
}
