// Stand-in for Minecraft's AbstractContainerScreen. It implements the mod's accessor interfaces
// listed in the mixin configs, returning leftPos and topPos: the part Fabric's Mixin would add at
// load time.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen
        implements com.belvazo.etag.mixin.AbstractContainerScreenAccessor,
        com.belvazo.fireworklabel.mixin.FireworkLabelScreenAccessor,
        com.belvazo.plc.mixin.AbstractContainerScreenAccessor {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // A flat grey rectangle replaces the container texture Minecraft draws, and only slot
        // items follow: no slot highlight, tooltip or carried item is drawn.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : menu.slots) {
            graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
    }

    @Override
    public int etag$getLeftPos() {
        return leftPos;
    }

    @Override
    public int etag$getTopPos() {
        return topPos;
    }

    @Override
    public int fwl$getLeftPos() {
        return leftPos;
    }

    @Override
    public int fwl$getTopPos() {
        return topPos;
    }

    @Override
    public int plc$getLeftPos() {
        return leftPos;
    }

    @Override
    public int plc$getTopPos() {
        return topPos;
    }
}
