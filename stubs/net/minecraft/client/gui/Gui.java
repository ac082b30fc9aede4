// Stand-in for the client's screen holder: setScreen initialises the screen and fires AFTER_INIT.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    /**
     * The old screen gets no removed() call, unlike with Minecraft.setScreen in the game.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen == null) return;
        Minecraft minecraft = Minecraft.getInstance();
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        ScreenEvents.afterExtract(screen).clear();
        screen.init(minecraft, width, height);
        for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners()) {
            listener.afterInit(minecraft, screen, width, height);
        }
    }
}
