/*
 * Mixin accessor that exposes the container screen's leftPos and topPos fields through
 * plc$-prefixed getters.
 */
package com.belvazo.plc.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("leftPos")
    int plc$getLeftPos();

    @Accessor("topPos")
    int plc$getTopPos();
}
