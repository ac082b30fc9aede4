/*
 * Sets up the client side of the item-border feature. It loads the saved settings first, then has
 * BibClientEvents register its hooks, and adds a client-side /bib command that opens
 * BibConfigScreen over whatever screen is showing.
 */
package com.belvazo.bib;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;

@Environment(EnvType.CLIENT)
public final class BibMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BibConfig.load();
        BibClientEvents.register();

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                LiteralArgumentBuilder.<FabricClientCommandSource>literal("bib").executes(context -> openConfig())));
    }

    private static int openConfig() {
        Minecraft minecraft = Minecraft.getInstance();
        // Queued as a client task, like ETagMod; the screen showing then becomes the parent.
        minecraft.execute(() -> minecraft.gui.setScreen(new BibConfigScreen(minecraft.gui.screen())));
        // Brigadier reads the returned count as the command's result; 1 reports one success,
        // although the screen opens only when the queued task runs.
        return 1;
    }
}
