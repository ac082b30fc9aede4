/*
 * Client-side entry point: it initialises the config from Fabric's config directory, registers the
 * client event handlers, and adds the client commands "etag" and "EnchantTags", which both open
 * the main config screen on top of whatever screen is currently shown.
 */
package com.belvazo.etag;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

@Environment(EnvType.CLIENT)
public final class ETagMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ETagConfig.init(FabricLoader.getInstance().getConfigDir());
        ETagClientEvents.register();

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> registerCommands(dispatcher));
    }

    private static void registerCommands(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Both literals run the same action.
        dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("etag")
                .executes(context -> openConfig()));
        dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("EnchantTags")
                .executes(context -> openConfig()));
    }

    private static int openConfig() {
        Minecraft minecraft = Minecraft.getInstance();
        // The screen change is queued on the client thread through execute, so it happens after
        // command handling rather than during it.
        minecraft.execute(() -> minecraft.gui.setScreen(new ETagConfigScreen(minecraft.gui.screen())));
        // Returns 1 to tell Brigadier the command succeeded.
        return 1;
    }
}
