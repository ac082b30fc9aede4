/*
 * Classifies a potion-bearing stack into a two-bit flag value for the overlay: bit 0 when it
 * counts as extended, bit 1 when it counts as enhanced, and 0 when it has no potion contents or no
 * effects. It combines the registry name of the base potion with each effect's duration, scaled
 * per item type, and its amplifier.
 */
package com.belvazo.bib;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

final class BibPotionClassifier {
    private BibPotionClassifier() {
    }

    static int getEffectFlags(ItemStack stack) {
        PotionContents contents = contents(stack);

        if (contents == null) {
            return 0;
        }

        boolean extended = false;
        boolean enhanced = false;

        if (contents.potion().isPresent()) {
            Holder<Potion> potionHolder = contents.potion().get();

            ResourceKey<Potion> key =
                    potionHolder.unwrapKey().orElse(null);

            // A potion held without a registry key skips the name check and relies on the effect
            // loop alone.
            if (key != null) {
                String path = key.identifier().getPath();

                if (path.startsWith("long_")) {
                    extended = true;
                }

                if (path.startsWith("strong_")) {
                    enhanced = true;
                }
            }
        }

        int thresholdTicks;

        // Other items with potion contents get Integer.MAX_VALUE, so only their name or amplifier
        // can set a flag.
        if (stack.is(Items.TIPPED_ARROW)) {
            thresholdTicks = 450;
        } else if (stack.is(Items.LINGERING_POTION)) {
            thresholdTicks = 900;
        } else if (stack.is(Items.SPLASH_POTION) || stack.is(Items.POTION)) {
            thresholdTicks = 3600;
        } else {
            thresholdTicks = Integer.MAX_VALUE;
        }

        for (MobEffectInstance effect : contents.getAllEffects()) {
            int actualDuration = getActualDuration(stack, effect);

            // Compared after scaling: a lingering effect of 4800 ticks scales to 1200, above 900,
            // so it is extended, while a tipped arrow effect of 3600 scales to exactly 450 and is
            // not.
            if (actualDuration > thresholdTicks) {
                extended = true;
            }

            // Amplifier 0 is the base level, so any higher level marks the stack enhanced.
            if (effect.getAmplifier() > 0) {
                enhanced = true;
            }
        }

        int flags = 0;

        if (extended) {
            flags |= 0b001;
        }

        if (enhanced) {
            flags |= 0b010;
        }

        return flags;
    }

    private static float getDurationFactor(ItemStack stack) {
        if (stack.is(Items.LINGERING_POTION)) {
            return 0.25F;
        }

        if (stack.is(Items.TIPPED_ARROW)) {
            return 0.125F;
        }

        return 1.0F;
    }

    private static int getActualDuration(
            ItemStack stack,
            MobEffectInstance effect
    ) {
        // The float product is truncated toward zero by the int cast.
        return (int) (effect.getDuration() * getDurationFactor(stack));
    }

    private static PotionContents contents(ItemStack stack) {
        PotionContents contents =
                stack.get(DataComponents.POTION_CONTENTS);

        // Treating an effect-less component as absent makes getEffectFlags return 0 early.
        return contents == null || !contents.hasEffects()
                ? null
                : contents;
    }
}
