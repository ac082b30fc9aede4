/*
 * Maps a stack's potion contents to a representative brewing-ingredient item, which the label
 * renderer draws as the potion's icon. A stack that has both slowness and resistance gets a turtle
 * helmet. Otherwise, the registry path of the first effect that has a registry key selects the
 * item. ItemStack.EMPTY is returned when there are no contents, no effects, no keyed effect, or no
 * matching path, and callers then fall back to text.
 */
package com.belvazo.plc;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;

public final class PotionArrowClassifier {
    private PotionArrowClassifier() {
    }

    public static ItemStack getIcon(ItemStack stack) {
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        // Stacks without potion contents, such as plain items, and potions without effects get no
        // icon.
        if (contents == null || !contents.hasEffects()) {
            return ItemStack.EMPTY;
        }

        // Checked before the first-effect lookup because such a potion carries two effects, and
        // otherwise the first one alone would pick the icon.
        if (hasEffect(contents, "slowness") && hasEffect(contents, "resistance")) {
            return new ItemStack(Items.TURTLE_HELMET);
        }

        // Path of the first effect that has a registry key
        String firstEffectPath = "";
        // Effects without a registry key are skipped, and only the first keyed effect matters;
        // further effects are ignored.
        for (MobEffectInstance effect : contents.getAllEffects()) {
            ResourceKey<MobEffect> key = effect.getEffect().unwrapKey().orElse(null);
            if (key != null) {
                firstEffectPath = key.identifier().getPath();
                break;
            }
        }

        // When no keyed effect is found, the path stays "" and reaches the default branch,
        // returning EMPTY.
        return switch (firstEffectPath) {
            case "night_vision" -> new ItemStack(Items.GOLDEN_CARROT);
            case "water_breathing" -> new ItemStack(Items.PUFFERFISH);
            case "fire_resistance" -> new ItemStack(Items.MAGMA_CREAM);
            case "speed" -> new ItemStack(Items.SUGAR);
            case "jump_boost", "leaping" -> new ItemStack(Items.RABBIT_FOOT);
            case "strength" -> new ItemStack(Items.BLAZE_POWDER);
            case "instant_health" -> new ItemStack(Items.GLISTERING_MELON_SLICE);
            case "regeneration" -> new ItemStack(Items.GHAST_TEAR);
            case "slow_falling" -> new ItemStack(Items.PHANTOM_MEMBRANE);
            case "poison" -> new ItemStack(Items.SPIDER_EYE);
            case "weakness" -> new ItemStack(Items.FERMENTED_SPIDER_EYE);
            case "weaving" -> new ItemStack(Items.COBWEB);
            case "oozing" -> new ItemStack(Items.SLIME_BALL);
            case "wind_charged" -> new ItemStack(Items.WIND_CHARGE);
            case "infested" -> new ItemStack(Items.SILVERFISH_SPAWN_EGG);
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * Compares only the path part of each effect's key, so the namespace is ignored; returns true
     * on the first match.
     */
    private static boolean hasEffect(PotionContents contents, String path) {
        for (MobEffectInstance effect : contents.getAllEffects()) {
            ResourceKey<MobEffect> key = effect.getEffect().unwrapKey().orElse(null);
            if (key != null && path.equals(key.identifier().getPath())) {
                return true;
            }
        }

        return false;
    }

}
