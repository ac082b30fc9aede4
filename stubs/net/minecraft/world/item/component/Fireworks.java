// Stand-in for Minecraft's Fireworks component: flight duration and stars.
package net.minecraft.world.item.component;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
}
