/*
 * Draws a potion indicator over item positions: for a potion, splash, lingering or tipped-arrow
 * stack, either a representative ingredient icon or a scaled, tinted short name. In mode 1, the
 * icon from PotionArrowClassifier is used when there is one and may blink on a wall-clock cycle.
 * Otherwise the text from PotionNameShorter is drawn. renderContainerLabels walks every slot of a
 * container screen, and while the mouse is over a filled slot it draws only that slot's indicator.
 */
package com.belvazo.plc;

import com.belvazo.plc.mixin.AbstractContainerScreenAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class PLCLabelRenderer {
    private PLCLabelRenderer() {
    }

    public static void renderExternalLabel(Object graphics, ItemStack stack, int x, int y, boolean blink) {
        // Overload that takes an untyped graphics object; the cast throws ClassCastException if
        // anything other than a GuiGraphicsExtractor is passed.
        renderExternalLabel((GuiGraphicsExtractor) graphics, stack, x, y, blink);
    }

    public static void renderExternalLabel(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y, boolean blink) {
        // Nothing is drawn when the mode is 0, the text colour is exactly 0, or the stack is not
        // one of the four potion-bearing items.
        if (PLCConfig.potionIndicatorMode == 0 || PLCConfig.potionIndicatorTextColor == 0 || !isPotion(stack)) {
            return;
        }

        // In icon mode, draw the ingredient icon when the potion has one
        ItemStack icon = PotionArrowClassifier.getIcon(stack);
        if (PLCConfig.potionIndicatorMode == 1 && !icon.isEmpty()) {
            // With blink off, the icon is always drawn; with blink on, it appears only in the
            // visible part of each cycle.
            if (!blink || isVisibleDuringCycle()) {
                graphics.item(icon, x, y);
            }
            return;
        }

        // Text mode, or icon mode without an icon: use the shortened name
        String label = PotionNameShorter.getShortName(stack);
        if (label.isEmpty()) {
            return;
        }

        graphics.pose().pushMatrix();
        // The offset is applied before scaling, so the text origin stays at slot position + (1, 2)
        // and only the glyphs shrink; the push/pop pair restores the pose for later drawing.
        graphics.pose().translate(x + 1, y + 2);
        graphics.pose().scale(PLCConfig.potionIndicatorTextScale, PLCConfig.potionIndicatorTextScale);

        int alpha = Math.round(PLCConfig.potionIndicatorAlpha * 255.0F);
        // Configured opacity replaces the colour's own alpha, e.g. 0.65 × 255 = 165.75, which
        // rounds to 166.
        int color = (alpha << 24) | (PLCConfig.potionIndicatorTextColor & 0x00FFFFFF);
        graphics.text(Minecraft.getInstance().font, Component.literal(label), 0, 0, color);

        graphics.pose().popMatrix();
    }

    public static void renderContainerLabels(GuiGraphicsExtractor graphics, AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        AbstractContainerScreenAccessor access = (AbstractContainerScreenAccessor) screen;
        int left = access.plc$getLeftPos();
        int top = access.plc$getTopPos();
        boolean hoveredSlot = false;

        // First pass only checks whether any filled slot is under the cursor.
        for (Slot slot : screen.getMenu().slots) {
            if (!slot.getItem().isEmpty() && isHovered(mouseX, mouseY, left + slot.x, top + slot.y)) {
                hoveredSlot = true;
                break;
            }
        }

        for (Slot slot : screen.getMenu().slots) {
            // While a filled slot is hovered, every other slot is skipped so only the hovered
            // indicator shows.
            if (hoveredSlot && !isHovered(mouseX, mouseY, left + slot.x, top + slot.y)) {
                continue;
            }

            if (!slot.getItem().isEmpty()) {
                renderExternalLabel(graphics, slot.getItem(), left + slot.x, top + slot.y, true);
            }
        }
    }

    private static boolean isHovered(double mouseX, double mouseY, int x, int y) {
        // Slots are treated as 16×16 squares, inclusive at the top-left and exclusive at the
        // bottom-right.
        return mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16;
    }

    private static boolean isVisibleDuringCycle() {
        long cycle = (long) (PLCConfig.potionIndicatorCycleSeconds * 1000.0F);
        long display = (long) (PLCConfig.potionIndicatorDisplaySeconds * 1000.0F);
        // Example: cycle 0.30 s → 300 ms, display 0.05 s → 50 ms, so the icon shows for the first
        // 50 ms of every 300 ms; the zero checks avoid a modulo by zero and hide the icon entirely
        // when either time truncates to 0.
        return cycle > 0L && display > 0L && System.currentTimeMillis() % cycle < display;
    }

    private static boolean isPotion(ItemStack stack) {
        return stack.is(Items.POTION)
                || stack.is(Items.SPLASH_POTION)
                || stack.is(Items.LINGERING_POTION)
                || stack.is(Items.TIPPED_ARROW);
    }
}
