/*
 * Mixin accessor that generates getters for the container screen's leftPos and topPos fields,
 * prefixed etag$ to avoid name clashes.
 */
package com.belvazo.etag.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
	@Accessor("leftPos")
	int etag$getLeftPos();

	@Accessor("topPos")
	int etag$getTopPos();
}
