/*
 * Turns a potion item into a short label of a few letters by looking up an effect identifier's
 * path in a fixed table. The ItemStack overload reads the stack's potion contents, gives slowness
 * together with resistance the "Turt" label, and otherwise hands the first effect that has a
 * registry key to the String overload. The String overload strips any namespace before the lookup.
 * Any missing contents, unkeyed effects or unknown paths give an empty string rather than null.
 */
package com.belvazo.plc;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;

public final class PotionNameShorter {
    /**
     * Keys are bare identifier paths with no namespace, and the lookup is exact and
     * case-sensitive, so any path not listed maps to an empty label.
     */
    private static final Map<String, String> OFFICIAL_NAMES = Map.ofEntries(
        Map.entry("night_vision", "NVi"),
        Map.entry("invisibility", "Inv"),
        Map.entry("jump_boost", "Jmp"),
        Map.entry("fire_resistance", "FirR"),
        Map.entry("speed", "Spd"),
        Map.entry("water_breathing", "WBr"),
        Map.entry("slow_falling", "Fall"),
        Map.entry("slowness", "Slow"),
        Map.entry("turtle_master", "Turt"),
        Map.entry("poison", "Poi"),
        Map.entry("regeneration", "Reg"),
        Map.entry("strength", "Str"),
        Map.entry("weakness", "Wea"),
        Map.entry("instant_health", "Hea"),
        Map.entry("instant_damage", "Har"),
        Map.entry("luck", "Luc"),
        Map.entry("oozing", "Ooz"),
        Map.entry("weaving", "Wev"),
        Map.entry("wind_charged", "Win"),
        Map.entry("infested", "Inf")
    );

    private PotionNameShorter() {
    }

    public static String getShortName(ItemStack itemStack) {
        PotionContents potionContents = itemStack.get(DataComponents.POTION_CONTENTS);
        if (potionContents == null || !potionContents.hasEffects()) {
            return "";
        }

        // Checked before the loop because otherwise the first effect would decide the label, so a
        // potion listing slowness first would come out as "Slow".
        if (hasEffect(potionContents, "slowness") && hasEffect(potionContents, "resistance")) {
            return "Turt";
        }

        // Only the first effect with a registry key is looked up; if its path is not in the table
        // the result is empty, even when a later effect would match.
        for (MobEffectInstance effect : potionContents.getAllEffects()) {
            ResourceKey<MobEffect> key = effect.getEffect().unwrapKey().orElse(null);
            if (key != null) {
                return getShortName(key.identifier().getPath());
            }
        }

        return "";
    }

    private static boolean hasEffect(PotionContents potionContents, String path) {
        for (MobEffectInstance effect : potionContents.getAllEffects()) {
            ResourceKey<MobEffect> key = effect.getEffect().unwrapKey().orElse(null);
            if (key != null && path.equals(key.identifier().getPath())) {
                return true;
            }
        }
        return false;
    }

    public static String getShortName(String fullEffectId) {
        if (fullEffectId == null || fullEffectId.isEmpty()) {
            return "";
        }

        int namespaceSplit = fullEffectId.indexOf(':');
        // For example "minecraft:speed" becomes "speed" and then "Spd"; a string with no colon is
        // looked up as it stands.
        String path = namespaceSplit >= 0 ? fullEffectId.substring(namespaceSplit + 1) : fullEffectId;
        return OFFICIAL_NAMES.getOrDefault(path, "");
    }
}
