/*
 * Draws coloured borders over item slots, in open container screens and on the hotbar. Rarity
 * borders are a full 1-pixel frame in the colour configured for the stack's rarity; effect borders
 * are corner brackets coloured by the flags BibPotionClassifier computes. The container path first
 * checks whether the mouse is over a non-empty slot and, if so, draws borders only for that slot.
 * Each kind of border is drawn only while its BibConfig toggle is on.
 */
package com.belvazo.bib;

import com.belvazo.etag.mixin.AbstractContainerScreenAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class BibOverlayHandler {
    private BibOverlayHandler() {
    }

    public static void renderContainerBorders(
            GuiGraphicsExtractor graphics,
            AbstractContainerScreen<?> screen,
            double mouseX,
            double mouseY
    ) {
        // Slot coordinates are relative to the container's top-left corner, read through the
        // accessor, so every slot position below is offset by left and top.
        AbstractContainerScreenAccessor accessor =
                (AbstractContainerScreenAccessor) screen;

        int left = accessor.etag$getLeftPos();
        int top = accessor.etag$getTopPos();

        // First find out if any slot is being hovered
        boolean hovering = false;
        // Only non-empty slots count, so hovering an empty slot keeps every border visible.
        for (Slot slot : screen.getMenu().slots) {
            if (!slot.getItem().isEmpty()
                    && isHovered(mouseX, mouseY, left + slot.x, top + slot.y)) {
                hovering = true;
                break;
            }
        }

        // Render item rarity borders
        if (BibConfig.showRarityBorders) {
            for (Slot slot : screen.getMenu().slots) {
                // While a filled slot is hovered, every other slot is skipped, leaving borders
                // only around the hovered item.
                if (hovering && !isHovered(mouseX, mouseY, left + slot.x, top + slot.y)) {
                    continue;
                }
                if (slot.getItem().isEmpty()) {
                    continue;
                }

                renderRarityBorder(
                        graphics,
                        slot.getItem(),
                        left + slot.x,
                        top + slot.y
                );
            }
        }

        // Render potion item borders
        if (BibConfig.showEffectBorders) {
            // The hover result is passed in so effect borders follow the same single-slot rule as
            // rarity borders.
            renderContainerEffectBorders(graphics, screen, mouseX, mouseY, hovering);
        }
    }

    public static void renderContainerEffectBorders(
            GuiGraphicsExtractor graphics,
            AbstractContainerScreen<?> screen,
            double mouseX,
            double mouseY,
            boolean hovering
    ) {
        AbstractContainerScreenAccessor accessor =
                (AbstractContainerScreenAccessor) screen;

        int left = accessor.etag$getLeftPos();
        int top = accessor.etag$getTopPos();

        for (Slot slot : screen.getMenu().slots) {
            if (hovering && !isHovered(mouseX, mouseY, left + slot.x, top + slot.y)) {
                continue;
            }
            if (slot.getItem().isEmpty()) {
                continue;
            }

            int effectFlags = BibPotionClassifier.getEffectFlags(slot.getItem());

            renderEffectBorder(
                    graphics,
                    effectFlags,
                    left + slot.x,
                    top + slot.y
            );
        }
    }

    private static boolean isHovered(
            double mouseX,
            double mouseY,
            int itemX,
            int itemY
    ) {
        // Treats a slot as a 16-by-16 square with half-open edges: for a slot at x 100, mouse x
        // 115.9 is inside and 116 is not.
        return mouseX >= itemX
                && mouseX < itemX + 16
                && mouseY >= itemY
                && mouseY < itemY + 16;
    }

    public static void renderHotbarBorders(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            return;
        }

        if (BibConfig.showRarityBorders) {
            int displayCount = 9;
            // The nine hotbar positions start 88 left of centre and step 20 apart; with a GUI
            // width of 480, slot 0 is at x 152 and slot 8 at x 312.
            int itemStartX = graphics.guiWidth() / 2 - 88;
            int itemStartY = graphics.guiHeight() - 19;

            for (int slot = 0; slot < displayCount; ++slot) {
                // Empty stacks are skipped by renderRarityBorder itself.
                ItemStack stack = minecraft.player.getInventory().getItem(slot);
                renderRarityBorder(graphics, stack, itemStartX + slot * 20, itemStartY);
            }
        }

        if (BibConfig.showEffectBorders) {
            renderHotbarEffectBorders(graphics);
        }
    }

    public static void renderHotbarEffectBorders(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            return;
        }

        int itemStartX = graphics.guiWidth() / 2 - 88;
        int itemStartY = graphics.guiHeight() - 19;

        NonNullList<ItemStack> items =
                minecraft.player.getInventory().getNonEquipmentItems();

        int displayCount = 9;

        // Also bounded by the list size so a shorter list is never indexed past its end.
        for (int slot = 0; slot < displayCount && slot < items.size(); ++slot) {
            ItemStack stack = items.get(slot);

            int effectFlags = BibPotionClassifier.getEffectFlags(stack);

            if (effectFlags == 0) {
                continue;
            }

            renderEffectBorder(
                    graphics,
                    effectFlags,
                    itemStartX + slot * 20,
                    itemStartY
            );
        }
    }

    private static void renderEffectBorder(
            GuiGraphicsExtractor graphics,
            int effectFlags,
            int itemX,
            int itemY
    ) {
        if (effectFlags == 0) {
            return;
        }

        // Bit 0 marks extended and bit 1 enhanced; horizontal segments take firstColor and
        // vertical ones secondColor. Extended alone paints all eight segments in the extended
        // colour, enhanced alone all in the enhanced colour, and both put extended on horizontals
        // and enhanced on verticals.
        int firstColor = (effectFlags & 0b001) != 0
                ? BibConfig.extendedBorderColor
                : BibConfig.enhancedBorderColor;

        int secondColor = (effectFlags & 0b010) != 0
                ? BibConfig.enhancedBorderColor
                : BibConfig.extendedBorderColor;

        int horizontalLine = 1;
        int verticalLine = 1;

        int gap = 5;
        int length = 5;

        // The four horizontal segments run 5 pixels along the top and bottom edges at each corner
        // of the 16-pixel slot.
        graphics.fill(
                itemX,
                itemY,
                itemX + length,
                itemY + horizontalLine,
                firstColor
        );

        graphics.fill(
                itemX + 16 - length,
                itemY,
                itemX + 16,
                itemY + horizontalLine,
                firstColor
        );

        graphics.fill(
                itemX,
                itemY + 16 - horizontalLine,
                itemX + length,
                itemY + 16,
                firstColor
        );

        graphics.fill(
                itemX + 16 - length,
                itemY + 16 - horizontalLine,
                itemX + 16,
                itemY + 16,
                firstColor
        );

        // The vertical segments are 5 pixels tall at each corner and overlap the horizontal ones
        // at the corner pixel, which ends up in secondColor because it is drawn last.
        graphics.fill(
                itemX,
                itemY,
                itemX + verticalLine,
                itemY + gap,
                secondColor
        );

        graphics.fill(
                itemX + 16 - verticalLine,
                itemY,
                itemX + 16,
                itemY + gap,
                secondColor
        );

        graphics.fill(
                itemX,
                itemY + 16 - gap,
                itemX + verticalLine,
                itemY + 16,
                secondColor
        );

        graphics.fill(
                itemX + 16 - verticalLine,
                itemY + 16 - gap,
                itemX + 16,
                itemY + 16,
                secondColor
        );
    }

    private static void renderRarityBorder(
            GuiGraphicsExtractor graphics,
            ItemStack stack,
            int itemX,
            int itemY
    ) {
        if (stack.isEmpty()) {
            return;
        }

        // The switch covers the four rarity constants, so each stack maps to one configured
        // colour.
        int color = switch (stack.getRarity()) {
            case COMMON -> BibConfig.commonRarityBorderColor;
            case UNCOMMON -> BibConfig.uncommonRarityBorderColor;
            case RARE -> BibConfig.rareRarityBorderColor;
            case EPIC -> BibConfig.epicRarityBorderColor;
        };

        // A colour with zero alpha, including 0, turns the rarity border off for that tier.
        if (color >>> 24 == 0) {
            return;
        }

        graphics.fill(
                itemX,
                itemY,
                itemX + 16,
                itemY + 1,
                color
        );

        // Top and bottom rows span all 16 pixels, so the side columns cover only rows 1 to 14 and
        // the corners are not drawn twice.
        graphics.fill(
                itemX,
                itemY + 15,
                itemX + 16,
                itemY + 16,
                color
        );

        graphics.fill(
                itemX,
                itemY + 1,
                itemX + 1,
                itemY + 15,
                color
        );

        graphics.fill(
                itemX + 15,
                itemY + 1,
                itemX + 16,
                itemY + 15,
                color
        );
    }
}
