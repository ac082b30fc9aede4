/*
 * Shows a scrolling list of enchantments, grouped under headers, each with its short tag and a
 * colour swatch, and lets the user pick a new colour per enchantment. Rows are built from
 * caller-supplied colour and tag maps, with hard-coded defaults for absent entries. Clicking a row
 * opens a colour picker whose callback writes the choice straight into the shared colour map. The
 * picker's second callback rebuilds this screen's widgets so the list reads the maps again.
 * Closing hands control back to the parent screen, which still holds the same maps.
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

public class ETagExtraConfigScreen extends Screen {
    private final Screen parentScreen;
    /**
     * The map object passed in is kept, not copied, so each put from the picker is seen by the
     * caller and by the next rebuild of the list.
     */
    private final Map<String, Integer> tempCustomColors;
    private final Map<String, String> tempCustomTags;
    private final List<EditBox> activeInputBoxes = new ArrayList<>();
    /**
     * Replaced on every init, so any widget rebuild produces a fresh list that re-reads the shared
     * maps.
     */
    private ExtraEnchantList scrollList;

    public ETagExtraConfigScreen(Screen parent, Map<String, Integer> tempColors, Map<String, String> tempTags) {
        super(Component.literal("Other & Extra Enchantments"));
        this.parentScreen = parent;
        this.tempCustomColors = tempColors;
        this.tempCustomTags = tempTags;
    }

    @Override
    protected void init() {
        super.init();
        activeInputBoxes.clear();

        int centerX = this.width / 2;
        int topMargin = 32;
        int bottomMargin = 32;
        // Leaves 32 pixels above for the title and 32 below for the Back button; with a height of
        // 240 the list gets 176, and it never shrinks below 50.
        int listHeight = Math.max(50, this.height - topMargin - bottomMargin);

        // Add the scrollable list containing the non-main enchantments
        this.scrollList = new ExtraEnchantList(this.minecraft, 340, listHeight, topMargin, 22);
        // Centres the 340-wide list; with a width of 480 it starts at x 70.
        this.scrollList.setX(centerX - 340 / 2);
        this.addRenderableWidget(this.scrollList);

        // Bottom Back button
        this.addRenderableWidget(Button.builder(Component.literal("Back to Main Settings"), button -> {
            this.onClose();
        }).bounds(centerX - 100, this.height - 25, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // Painted before super so the widgets drawn by super appear over the dim backdrop.
        graphics.fill(0, 0, this.width, this.height, 0xD8101010);
        graphics.centeredText(this.font, this.title, this.width / 2, 10, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public void onClose() {
        // Nothing is saved or rolled back here; every choice already sits in the maps the parent
        // supplied.
        this.minecraft.gui.setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Picks white or black text for legibility on the given ARGB colour, using a weighted sum of
     * its RGB channels; the alpha byte is masked away.
     */
    public static int getContrastTextColor(int color) {
        // A colour of 0 marks a switched-off tag, which is drawn on dark grey, so white is
        // returned.
        if (color == 0) return 0xFFFFFFFF;

        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        // For 0xFF55FF55 (r 85, g 255, b 85): 25.4 + 149.7 + 9.7 = 184.8, which is at least 135,
        // so black text is chosen.
        double luminance = (0.299 * r + 0.587 * g + 0.114 * b);

        // Use white text for dark colors, black text for light colors
        return luminance < 135 ? 0xFFFFFFFF : 0xFF000000;
    }

    /**
     * All rows are added in the constructor, so each rebuild of the screen shows the latest map
     * values.
     */
    public final class ExtraEnchantList extends ObjectSelectionList<ETagExtraConfigScreen.ExtraEnchantList.EntryBase> {
        public ExtraEnchantList(Minecraft mc, int width, int height, int y, int itemHeight) {
            super(mc, width, height, y, itemHeight);
            
            addHeader("General & Utility ?????");
            addEnchant("unbreaking", "Unbreaking", "Unb", 0xFF55FF55);
            addEnchant("mending", "Mending", "Men", 0xFF55FF55);
            
            addHeader("Bows & Crossbows ????????");
            addEnchant("power", "Power", "Pow", 0xFFFF5555);
            addEnchant("punch", "Punch", "Pnc", 0xFF55FFFF);
            addEnchant("flame", "Flame", "Flm", 0xFFFF5500);
            addEnchant("infinity", "Infinity", "Inf", 0xFFFFFF77);
            
            addHeader("Armor Protection ?????????");
            addEnchant("protection", "Protection", "Prt", 0xFF55FFFF);
            addEnchant("fire_protection", "Fire Protection", "fPr", 0xFF55FFFF);
            addEnchant("blast_protection", "Blast Protection", "bPr", 0xFF55FFFF);
            addEnchant("projectile_protection", "Projectile Prot.", "pPr", 0xFF55FFFF);
            addEnchant("feather_falling", "Feather Falling", "Fea", 0xFF55FFFF);
            addEnchant("thorns", "Thorns", "Thn", 0xFFFFFF55);
            
            addHeader("Head & Boots ????????");
            addEnchant("respiration", "Respiration", "Res", 0xFF55FFFF);
            addEnchant("aqua_affinity", "Aqua Affinity", "Aqu", 0xFF55FFFF);
            addEnchant("depth_strider", "Depth Strider", "Dep", 0xFF55FFFF);
            addEnchant("frost_walker", "Frost Walker", "Fro", 0xFF55FFFF);
            addEnchant("soul_speed", "Soul Speed", "Sol", 0xFF55FF55);
            addEnchant("swift_sneak", "Swift Sneak", "Swf", 0xFF55FF55);
            
            addHeader("Fishing & Curses");
            addEnchant("luck_of_the_sea", "Luck of the Sea", "Luc", 0xFFFFFFFF);
            addEnchant("lure", "Lure", "Lur", 0xFFFFFFFF);
            addEnchant("binding_curse", "Curse of Binding", "Bin", 0xFFFF5555);
            addEnchant("vanishing_curse", "Curse of Vanishing", "Van", 0xFFFF5555);
            
        }

        private void addHeader(String text) {
            this.addEntry(new HeaderEntry(text));
        }

        private void addEnchant(String id, String display, String tag, int defaultColor) {
            // A stored colour or tag overrides the default given here; only the id is used as the
            // key.
            int currentColor = tempCustomColors.getOrDefault(id, defaultColor);
            String currentTag = tempCustomTags.getOrDefault(id, tag);
            this.addEntry(new ItemEntry(id, display, currentTag, currentColor));
        }

        @Override
        public int getRowWidth() {
            // A 320-wide row inside the 340-wide list leaves a 10-pixel margin on each side.
            return 320;
        }

        public abstract static class EntryBase extends ObjectSelectionList.Entry<ETagExtraConfigScreen.ExtraEnchantList.EntryBase> {}

        public final class HeaderEntry extends ETagExtraConfigScreen.ExtraEnchantList.EntryBase {
            private final String text;

            public HeaderEntry(String text) {
                this.text = text;
            }

            @Override
            public Component getNarration() {
                return Component.literal(this.text);
            }

            @Override
            public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // The row's top is found by looking up this entry's position among the list's
                // children.
                int top = ExtraEnchantList.this.getRowTop(ExtraEnchantList.this.children().indexOf(this));
                int left = ExtraEnchantList.this.getRowLeft();
                guiGraphics.text(ETagExtraConfigScreen.this.font, Component.literal("?e?l" + this.text), left + 4, top + 6, 0xFFFFAA00, true);
            }

            /**
             * Returning false means header rows take no action on a click.
             */
            @Override
            public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
                return false;
            }
        }

        public final class ItemEntry extends ETagExtraConfigScreen.ExtraEnchantList.EntryBase {
            private final String id;
            private final String displayName;
            private final String tag;
            private int color;

            public ItemEntry(String id, String displayName, String tag, int color) {
                this.id = id;
                this.displayName = displayName;
                this.tag = tag;
                this.color = color;
            }

            @Override
            public Component getNarration() {
                return Component.literal(this.displayName);
            }

            @Override
            public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                int top = ExtraEnchantList.this.getRowTop(ExtraEnchantList.this.children().indexOf(this));
                int left = ExtraEnchantList.this.getRowLeft();
                // Layout below with a row width of 320: the tag box spans left+245 to left+273 and
                // the colour button left+278 to left+312.
                int width = ExtraEnchantList.this.getRowWidth();

                if (hovered) {
                    guiGraphics.fill(left, top, left + width, top + 20, 0x22FFFFFF);
                }

                int textColor = hovered ? 0xFFFFFFFF : 0xFFE0E0E0;
                guiGraphics.text(ETagExtraConfigScreen.this.font, Component.literal(this.displayName), left + 6, top + 6, textColor, true);

                // Tag style text field box
                int boxX = left + width - 75;
                int boxY = top + 2;
                guiGraphics.fill(boxX, boxY, boxX + 28, boxY + 16, 0xFF222222);
                guiGraphics.fill(boxX + 1, boxY + 1, boxX + 27, boxY + 15, 0xFF000000);
                // Default color for the static tag display
                guiGraphics.centeredText(ETagExtraConfigScreen.this.font, Component.literal(this.tag), boxX + 14, boxY + 4, 0xFF55FFFF);

                // Color sample widget button
                int colorBtnX = left + width - 42;
                int colorBtnY = top + 2;
                guiGraphics.fill(colorBtnX - 1, colorBtnY - 1, colorBtnX + 35, colorBtnY + 16, hovered ? 0xFFFFFFFF : 0xFF666666);
                // A colour of 0 is shown as dark grey labelled OFF; any other value fills the
                // swatch and is labelled TAG.
                guiGraphics.fill(colorBtnX, colorBtnY, colorBtnX + 34, colorBtnY + 15, this.color == 0 ? 0xFF2A2A2A : this.color);

                int cTextCol = ETagExtraConfigScreen.getContrastTextColor(this.color);
                guiGraphics.centeredText(ETagExtraConfigScreen.this.font, Component.literal(this.color == 0 ? "OFF" : "TAG"), colorBtnX + 17, colorBtnY + 4, cTextCol);
            }

            @Override
            public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
                // No position check is made, so a click anywhere on the row opens the picker.
                Minecraft mc = ExtraEnchantList.this.minecraft;
                mc.gui.setScreen(new ColorPickerScreen(ETagExtraConfigScreen.this, this.displayName, this.color, (c) -> {
                    this.color = c;
                    // Updating the field as well as the map keeps this entry consistent with what
                    // the map now holds.
                    tempCustomColors.put(this.id, c); // Save selection back into the temporary color map
                }, () -> {
                    // Rebuilding re-runs init, creating a fresh list that reads the updated maps.
                    ETagExtraConfigScreen.this.rebuildWidgets();
                }));
                // Returning true marks the click as handled.
                return true;
            }
        }
    }
}
