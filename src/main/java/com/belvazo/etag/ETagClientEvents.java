/*
 * Hooks enchantment-tag drawing into the client HUD and into container screens. register must run
 * once at client start. It attaches a HUD element that runs after the vanilla hotbar. For each
 * screen that finishes init, it also adds a per-screen listener, and that listener draws only when
 * the screen is a container screen. Both paths hand the drawing to ETagOverlayHandler.
 */
package com.belvazo.etag;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.Identifier;

final class ETagClientEvents {
    private ETagClientEvents() {
    }

    static void register() {
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, Identifier.fromNamespaceAndPath("etag", "tags"), (graphics, tickDelta) -> renderHotbar(graphics));
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) ->
                ScreenEvents.afterExtract(screen).register((currentScreen, graphics, mouseX, mouseY, delta) -> renderScreen(currentScreen, graphics, mouseX, mouseY)));
    }

    private static void renderScreen(Screen screen, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        if (screen instanceof AbstractContainerScreen<?> containerScreen) {
            ETagOverlayHandler.renderContainerTags(graphics, containerScreen, mouseX, mouseY);
        }
    }

    private static void renderHotbar(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        // Skips drawing when ETagConfig.showEnchantTag is off or no world is loaded, because the
        // inventory read below needs a player.
        if (!ETagConfig.showEnchantTag || minecraft.player == null || minecraft.level == null) return;
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();

        // Slots 0 to 8 are the hotbar, spaced 20 px apart starting 90 px left of center. With a
        // scaled width of 320, slot 0 is at x 70 and slot 8 at x 230, each drawn 21 px above the
        // bottom edge.
        for (int slot = 0; slot < 9; slot++) {
            ETagOverlayHandler.renderEnchantTags(graphics, minecraft.player.getInventory().getItem(slot), width / 2 - 90 + slot * 20, height - 21);
        }
    }
}
