/*
 * Hooks the border overlays into client rendering: a HUD element drawn right after the hotbar
 * paints hotbar borders, and a per-screen after-extract listener paints borders over container
 * screens. register() is meant to run once at client startup.
 */
package com.belvazo.bib;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.Identifier;

final class BibClientEvents {
    private BibClientEvents() {
    }

    static void register() {
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.HOTBAR,
                Identifier.fromNamespaceAndPath("bib", "borders"),
                (graphics, deltaTracker) -> {
                    // Skipped while any screen is open, so hotbar borders never show underneath a
                    // menu.
                    if (Minecraft.getInstance().gui.screen() == null) {
                        BibOverlayHandler.renderHotbarBorders(graphics);
                    }
                }
        );

        // Every screen gets its own listener when it initialises; the instanceof check limits
        // drawing to container screens.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) ->
                ScreenEvents.afterExtract(screen).register((currentScreen, graphics, mouseX, mouseY, delta) -> {
                    if (currentScreen instanceof AbstractContainerScreen<?> containerScreen) {
                        BibOverlayHandler.renderContainerBorders(graphics, containerScreen, mouseX, mouseY);
                    }
                })
        );
    }
}
