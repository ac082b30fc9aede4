/*
 * Reduces an item stack to label data: whether it is a firework rocket, its explosion count as
 * stars, and its flight duration clamped to 1–3 as gunpowder.
 */
package com.belvazo.fireworklabel;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Fireworks;

public record FireworkInfo(boolean firework, boolean hasStars, int starCount, boolean hasGunpowder,
                           int gunpowderCount) {
    public static FireworkInfo from(ItemStack stack) {
        if (stack.isEmpty() || !stack.is(Items.FIREWORK_ROCKET)) {
            return new FireworkInfo(false, false, 0, false, 0);
        }

        Fireworks fireworks = stack.get(DataComponents.FIREWORKS);
        // A rocket lacking the component still counts as a firework but gets no gunpowder, so no
        // brackets are drawn.
        if (fireworks == null) {
            return new FireworkInfo(true, false, 0, false, 0);
        }

        int stars = fireworks.explosions().size();
        int gunpowder = Math.clamp(fireworks.flightDuration(), 1, 3);
        return new FireworkInfo(true, stars > 0, stars, true, gunpowder);
    }
}
