/*
 * Loads PLCConfig and hooks the after-init event of every screen. From then on, each frame a
 * container screen draws is followed by PLCLabelRenderer drawing its labels with the current mouse
 * position. A client-side /plc command opens PLCConfigScreen over the current screen, queued on
 * the client thread as in the Bib setup.
 */
package com.belvazo.plc;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

@Environment(EnvType.CLIENT)
public final class PLCMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        PLCConfig.load();

        // Each initialised screen gets its own listener; only container screens are labelled.
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) ->
                ScreenEvents.afterExtract(screen).register((currentScreen, graphics, mouseX, mouseY, delta) -> {
                    // The listener is attached to screens of every kind, so this check leaves
                    // other screens untouched, and the pattern variable hands the renderer the
                    // typed container screen.
                    if (currentScreen instanceof AbstractContainerScreen<?> containerScreen) {
                        PLCLabelRenderer.renderContainerLabels(graphics, containerScreen, mouseX, mouseY);
                    }
                }));

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                LiteralArgumentBuilder.<FabricClientCommandSource>literal("plc").executes(context -> openConfig())));
    }

    private static int openConfig() {
        Minecraft minecraft = Minecraft.getInstance();
        // Queued as a client task, like ETagMod; the screen showing then becomes the parent.
        minecraft.execute(() -> minecraft.gui.setScreen(new PLCConfigScreen(minecraft.gui.screen())));
        // Returns 1, the single-success count Brigadier takes from a command that ran.
        return 1;
    }
}
