// Stand-in for Minecraft's FireworkExplosion (a firework star); its shape and colours are not modelled.
package net.minecraft.world.item.component;

public record FireworkExplosion() {
}
