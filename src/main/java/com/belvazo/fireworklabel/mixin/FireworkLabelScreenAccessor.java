/*
 * Exposes the container screen's private leftPos and topPos, the panel origin that slot
 * coordinates are offset from.
 */
package com.belvazo.fireworklabel.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface FireworkLabelScreenAccessor {
   @Accessor("leftPos")
   int fwl$getLeftPos();

   @Accessor("topPos")
   int fwl$getTopPos();
}
