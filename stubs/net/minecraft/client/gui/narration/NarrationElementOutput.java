// Stand-in for Minecraft's narration output; narration is not modelled.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
