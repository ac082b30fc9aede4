/*
 * Draws firework labels on item slots: a white star count in the top-left and green corner
 * brackets for flight duration. Labels reach the hotbar through a HUD element attached after the
 * vanilla hotbar, and reach container screens through a per-screen listener added at each screen
 * init. Both paths end in render, which asks FireworkInfo for the stack's data and skips anything
 * that is not a rocket.
 */
package com.belvazo.fireworklabel;

import com.belvazo.fireworklabel.mixin.FireworkLabelScreenAccessor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class FireworkLabelMod implements ClientModInitializer {
   @Override
   public void onInitializeClient() {
      HudElementRegistry.attachElementAfter(
              VanillaHudElements.HOTBAR,
              Identifier.fromNamespaceAndPath("fwl", "firework_labels"),
              (graphics, deltaTracker) -> renderHotbar(graphics)
      );

      // Each screen gets its own after-extract listener when it initialises; renderScreen then
      // ignores screens that are not containers.
      ScreenEvents.AFTER_INIT.register((client, screen, width, height) ->
              ScreenEvents.afterExtract(screen).register((currentScreen, graphics, mouseX, mouseY, delta) ->
                      renderScreen(currentScreen, graphics, mouseX, mouseY))
      );
   }

   private static void renderScreen(Screen screen, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
      if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) {
         return;
      }

      renderContainer(graphics, containerScreen, mouseX, mouseY);
   }

   private static void renderHotbar(GuiGraphicsExtractor graphics) {
      Minecraft minecraft = Minecraft.getInstance();
      // With a screen open the hotbar is skipped, leaving container screens to label their own
      // slots.
      if (minecraft.player == null || minecraft.gui.screen() != null) {
         return;
      }

      // Slot 0 starts 90 px left of centre and each later slot is 20 px further right; with a 320
      // px wide GUI, slot 3 sits at x = 130.
      int hotbarX = graphics.guiWidth() / 2 - 90;
      int hotbarY = graphics.guiHeight() - 21;
      for (int slot = 0; slot < 9; slot++) {
         render(graphics, minecraft.player.getInventory().getItem(slot), hotbarX + slot * 20, hotbarY);
      }
   }

   private static void renderContainer(GuiGraphicsExtractor graphics, AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
      FireworkLabelScreenAccessor access = (FireworkLabelScreenAccessor) screen;
      int left = access.fwl$getLeftPos();
      int top = access.fwl$getTopPos();
      // First pass only finds whether any filled slot is under the cursor; hovering an empty slot
      // leaves every filled slot labelled.
      boolean hoveredSlot = false;
      for (Slot slot : screen.getMenu().slots) {
         if (!slot.getItem().isEmpty() && isHovered(mouseX, mouseY, left + slot.x, top + slot.y)) {
            hoveredSlot = true;
            break;
         }
      }

      // While a filled slot is hovered, only that slot gets a label
      for (Slot slot : screen.getMenu().slots) {
         if ((hoveredSlot && !isHovered(mouseX, mouseY, left + slot.x, top + slot.y))
                 || slot.getItem().isEmpty()) {
            continue;
         }
         render(graphics, slot.getItem(), left + slot.x, top + slot.y);
      }
   }

   private static boolean isHovered(double mouseX, double mouseY, int x, int y) {
      // Slot area is the 16×16 square from (x, y), lower bounds inclusive and upper exclusive.
      return mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16;
   }

   private static void render(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y) {
      FireworkInfo info = FireworkInfo.from(stack);
      if (!info.firework()) {
         return;
      }

      if (info.hasStars()) {
         graphics.text(Minecraft.getInstance().font, Component.literal(Integer.toString(info.starCount())), x + 2, y + 1, 0xFFFFFFFF, true);
      }

      // One corner bracket per unit of flight duration
      if (info.hasGunpowder()) {
         int count = Math.min(3, Math.max(1, info.gunpowderCount()));
         int color = 0xFF55FF55;
         // Brackets fill top-left first, then top-right, then bottom-left: a count of 2 gives the
         // two top corners.
         drawCorner(graphics, x, y, color, true, true);
         if (count >= 2) {
            drawCorner(graphics, x, y, color, true, false);
         }
         if (count >= 3) {
            drawCorner(graphics, x, y, color, false, true);
         }
      }
   }
   private static void drawCorner(GuiGraphicsExtractor graphics, int x, int y, int color, boolean top, boolean left) {
      int startX = left ? x : x + 11;
      int endX = left ? x + 5 : x + 16;
      int startY = top ? y : y + 11;
      int endY = top ? y + 5 : y + 16;
      graphics.fill(startX, top ? y : y + 15, endX, top ? y + 1 : y + 16, color);
      graphics.fill(left ? x : x + 15, startY, left ? x + 1 : x + 16, endY, color);
   }
}
