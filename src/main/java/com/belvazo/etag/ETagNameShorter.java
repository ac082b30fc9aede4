/*
 * Turns an item's enchantments into short text tags with colors for display. resolveEquipmentTags
 * checks a fixed set of enchantments by registry key and fills four corner slots. Each slot takes
 * the first enchantment present in its priority list. getSmartAbbreviation, resolveTagInfo and
 * resolveBookTagColor each work on a single enchantment holder, and all three rely on getCleanKey
 * to reduce it to a bare path that is also the key handed to ETagConfig. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.belvazo.etag;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class ETagNameShorter {

    /**
     * Opaque colors packed with the alpha byte 0xFF in the top bits, returned by
     * resolveBookTagColor for its three enchantment groups.
     */
    public static final int BOOK_COLOR_CYAN = 0xFF55FFFF;
    public static final int BOOK_COLOR_YELLOW = 0xFFFFFF55;
    public static final int BOOK_COLOR_LIME = 0xFF55FF55;
    /**
     * Read as a signed int this value is -1, the same number resolveBookTagColor returns when
     * nothing matches.
     */
    public static final int BOOK_COLOR_WHITE = 0xFFFFFFFF;

    /**
     * Text and color for one corner slot.
     */
    public record Tag(String text, int color) {}
    /**
     * Like Tag plus the combat flag chosen per enchantment in resolveTagInfo.
     */
    public record TagInfo(String text, int color, boolean isCombat) {}
    /**
     * Corners top-left, top-right, bottom-left, bottom-right; any of them is null when none of its
     * enchantments is present.
     */
    public record EquipmentQuadrantTags(Tag tl, Tag tr, Tag bl, Tag br) {}

    /**
     * Each corner is an if/else chain, so only the first enchantment found in its list is shown
     * and later ones stay hidden even when present. allowUtility gates fortune, silk touch and
     * efficiency only; with it false those three are never shown. Tag text comes from
     * ETagConfig.getTag with the config key and a default letter, and color from
     * ETagConfig.getEnchantColor with the same key.
     */
    public static EquipmentQuadrantTags resolveEquipmentTags(HolderLookup.RegistryLookup<Enchantment> registry, ItemEnchantments enchantments, boolean allowUtility, long currentTimeMs) {
        // Top Left
        Tag tl = null;
        // Fire aspect wins over channeling, which wins over quick charge.
        if (getLevel(registry, enchantments, Enchantments.FIRE_ASPECT) > 0) tl = new Tag(ETagConfig.getTag("fire_aspect", "F"), ETagConfig.getEnchantColor("fire_aspect"));
        else if (getLevel(registry, enchantments, Enchantments.CHANNELING) > 0) tl = new Tag(ETagConfig.getTag("channeling", "C"), ETagConfig.getEnchantColor("channeling"));
        else if (getLevel(registry, enchantments, Enchantments.QUICK_CHARGE) > 0) tl = new Tag(ETagConfig.getTag("quick_charge", "Q"), ETagConfig.getEnchantColor("quick_charge"));

        // Top Right
        Tag tr = null;
        // Looting and sweeping edge are read up front because the pair gets special handling
        // below.
        boolean hasLooting = getLevel(registry, enchantments, Enchantments.LOOTING) > 0;
        boolean hasSweeping = getLevel(registry, enchantments, Enchantments.SWEEPING_EDGE) > 0;
        
        if (hasLooting && hasSweeping) {
            // Alternate between both tags every second
            boolean showSweeping = (currentTimeMs / 1000) % 2 == 1;
            // Whole seconds of currentTimeMs decide the slot: 2500 ms gives 2, even, so looting
            // shows; 3200 ms gives 3, odd, so sweeping edge shows. Calls within the same second
            // get the same tag.
            tr = showSweeping ? new Tag(ETagConfig.getTag("sweeping_edge", "W"), ETagConfig.getEnchantColor("sweeping_edge")) : new Tag(ETagConfig.getTag("looting", "L"), ETagConfig.getEnchantColor("looting"));
        } else if (hasLooting) {
            tr = new Tag(ETagConfig.getTag("looting", "L"), ETagConfig.getEnchantColor("looting"));
        } else if (hasSweeping) {
            tr = new Tag(ETagConfig.getTag("sweeping_edge", "W"), ETagConfig.getEnchantColor("sweeping_edge"));
        } else if (allowUtility && getLevel(registry, enchantments, Enchantments.FORTUNE) > 0) {
            // Reached only when neither looting nor sweeping edge is present, so an item with
            // looting hides fortune.
            tr = new Tag(ETagConfig.getTag("fortune", "O"), ETagConfig.getEnchantColor("fortune"));
        } else if (allowUtility && getLevel(registry, enchantments, Enchantments.SILK_TOUCH) > 0) {
            tr = new Tag(ETagConfig.getTag("silk_touch", "T"), ETagConfig.getEnchantColor("silk_touch"));
        }

        // Bottom Left
        Tag bl = null;
        // Knockback outranks efficiency, and efficiency is skipped entirely without allowUtility,
        // letting riptide or loyalty take the slot.
        if (getLevel(registry, enchantments, Enchantments.KNOCKBACK) > 0) bl = new Tag(ETagConfig.getTag("knockback", "K"), ETagConfig.getEnchantColor("knockback"));
        else if (allowUtility && getLevel(registry, enchantments, Enchantments.EFFICIENCY) > 0) bl = new Tag(ETagConfig.getTag("efficiency", "E"), ETagConfig.getEnchantColor("efficiency"));
        else if (getLevel(registry, enchantments, Enchantments.RIPTIDE) > 0) bl = new Tag(ETagConfig.getTag("riptide", "R"), ETagConfig.getEnchantColor("riptide"));
        else if (getLevel(registry, enchantments, Enchantments.LOYALTY) > 0) bl = new Tag(ETagConfig.getTag("loyalty", "Y"), ETagConfig.getEnchantColor("loyalty"));

        // Bottom Right
        Tag br = null;
        // Smite is checked before sharpness and bane of arthropods; this order decides which
        // letter appears when an item carries several.
        if (getLevel(registry, enchantments, Enchantments.SMITE) > 0) br = new Tag(ETagConfig.getTag("smite", "S"), ETagConfig.getEnchantColor("smite"));
        else if (getLevel(registry, enchantments, Enchantments.SHARPNESS) > 0) br = new Tag(ETagConfig.getTag("sharpness", "A"), ETagConfig.getEnchantColor("sharpness"));
        else if (getLevel(registry, enchantments, Enchantments.BANE_OF_ARTHROPODS) > 0) br = new Tag(ETagConfig.getTag("bane_of_arthropods", "B"), ETagConfig.getEnchantColor("bane_of_arthropods"));
        else if (getLevel(registry, enchantments, Enchantments.IMPALING) > 0) br = new Tag(ETagConfig.getTag("impaling", "I"), ETagConfig.getEnchantColor("impaling"));
        else if (getLevel(registry, enchantments, Enchantments.MULTISHOT) > 0) br = new Tag(ETagConfig.getTag("multishot", "M"), ETagConfig.getEnchantColor("multishot"));
        else if (getLevel(registry, enchantments, Enchantments.PIERCING) > 0) br = new Tag(ETagConfig.getTag("piercing", "P"), ETagConfig.getEnchantColor("piercing"));

        return new EquipmentQuadrantTags(tl, tr, bl, br);
    }

    /**
     * Looks the key up in the given registry and asks the enchantment set for that holder's level;
     * a key missing from the registry yields 0, so callers treat it the same as an absent
     * enchantment.
     */
    private static int getLevel(HolderLookup.RegistryLookup<Enchantment> registry, ItemEnchantments enchantments, ResourceKey<Enchantment> ench) {
        return registry.get(ench).map(enchantments::getLevel).orElse(0);
    }

    /**
     * Four-letter abbreviation of the enchantment name.
     */
    public static String getSmartAbbreviation(Holder<Enchantment> enchantment) {
        // Fixed four-character names for the listed enchantments come first; only holders matching
        // none of them reach the derived abbreviation below.
        if (enchantment.is(Enchantments.PROTECTION)) return "Prot";
        if (enchantment.is(Enchantments.FIRE_PROTECTION)) return "FPro";
        if (enchantment.is(Enchantments.BLAST_PROTECTION)) return "BPro";
        if (enchantment.is(Enchantments.PROJECTILE_PROTECTION)) return "PPro";
        if (enchantment.is(Enchantments.FEATHER_FALLING)) return "FeaF";
        if (enchantment.is(Enchantments.SHARPNESS)) return "Shar";
        if (enchantment.is(Enchantments.SMITE)) return "Smit";
        if (enchantment.is(Enchantments.BANE_OF_ARTHROPODS)) return "BanA";
        if (enchantment.is(Enchantments.FIRE_ASPECT)) return "FirA";
        if (enchantment.is(Enchantments.KNOCKBACK)) return "KnoB";
        if (enchantment.is(Enchantments.LOOTING)) return "Loot";
        if (enchantment.is(Enchantments.SWEEPING_EDGE)) return "SweE";
        if (enchantment.is(Enchantments.EFFICIENCY)) return "Effi";
        if (enchantment.is(Enchantments.SILK_TOUCH)) return "SilT";
        if (enchantment.is(Enchantments.FORTUNE)) return "Fort";
        if (enchantment.is(Enchantments.POWER)) return "Powr";
        if (enchantment.is(Enchantments.PUNCH)) return "Pnch";
        if (enchantment.is(Enchantments.FLAME)) return "Flam";
        if (enchantment.is(Enchantments.INFINITY)) return "Infi";
        if (enchantment.is(Enchantments.QUICK_CHARGE)) return "Qchg";
        if (enchantment.is(Enchantments.MULTISHOT)) return "Mult";
        if (enchantment.is(Enchantments.PIERCING)) return "Pier";
        if (enchantment.is(Enchantments.IMPALING)) return "Impa";
        if (enchantment.is(Enchantments.LOYALTY)) return "Loyl";
        if (enchantment.is(Enchantments.RIPTIDE)) return "Ript";
        if (enchantment.is(Enchantments.CHANNELING)) return "Chan";
        if (enchantment.is(Enchantments.UNBREAKING)) return "Unbr";
        if (enchantment.is(Enchantments.MENDING)) return "Mend";
        if (enchantment.is(Enchantments.RESPIRATION)) return "Resp";
        if (enchantment.is(Enchantments.AQUA_AFFINITY)) return "AqAf";
        if (enchantment.is(Enchantments.THORNS)) return "Thor";
        if (enchantment.is(Enchantments.DEPTH_STRIDER)) return "DepS";
        if (enchantment.is(Enchantments.FROST_WALKER)) return "FroW";
        if (enchantment.is(Enchantments.SOUL_SPEED)) return "SouS";
        if (enchantment.is(Enchantments.SWIFT_SNEAK)) return "SwfS";
        if (enchantment.is(Enchantments.LUCK_OF_THE_SEA)) return "Luck";
        if (enchantment.is(Enchantments.LURE)) return "Lure";
        
        String clean = getCleanKey(enchantment);
        // A holder with no usable key gets the placeholder "Tags".
        if (clean.isEmpty()) return "Tags";
        
        // Split on camelCase boundaries and on underscores, dashes or whitespace
        String[] words = clean.split("(?<=[a-z])(?=[A-Z])|[_\\-\\s]+");
        // With two or more words, up to three letters of the first word in capitalized form are
        // followed by enough uppercased letters of the second to reach four. "wind_burst" gives
        // "Win" plus "B", so "WinB"; camelCase "frostBite" splits to "frost" and "Bite" and gives
        // "FroB". Only the first two words are used. "x_ray" gives "X" plus "RAY", and a short
        // pair like "a_b" yields just "AB".
        if (words.length >= 2) {
            String w1 = words[0];
            String w2 = words[1];
            int take1 = Math.min(w1.length(), 3);
            String p1 = Character.toUpperCase(w1.charAt(0)) + (take1 > 1 ? w1.substring(1, take1).toLowerCase() : "");
            int needed = 4 - p1.length();
            int take2 = Math.min(w2.length(), needed);
            String p2 = w2.substring(0, take2).toUpperCase();
            return p1 + p2;
        } else {
            // One word is capitalized and cut to four letters: "density" gives "Dens", "bow" stays
            // "Bow".
            String word = words[0];
            if (word.length() <= 4) {
                return Character.toUpperCase(word.charAt(0)) + (word.length() > 1 ? word.substring(1).toLowerCase() : "");
            } else {
                return Character.toUpperCase(word.charAt(0)) + word.substring(1, 4).toLowerCase();
            }
        }
    }

    /**
     * Single-letter tag, color and combat flag for an enchantment.
     */
    public static TagInfo resolveTagInfo(Holder<Enchantment> enchantment) {
        // clean and its color are computed once before the checks, so every matching branch shares
        // the same config key and color.
        String clean = getCleanKey(enchantment);
        int color = ETagConfig.getEnchantColor(clean);

        // Letters are not unique: fire aspect and flame both default to F, knockback and punch to
        // K, piercing, power and protection to P, and multishot and mending to M; the first
        // matching line wins.
        if (enchantment.is(Enchantments.FIRE_ASPECT)) return new TagInfo(ETagConfig.getTag(clean, "F"), color, true);
        if (enchantment.is(Enchantments.FLAME)) return new TagInfo(ETagConfig.getTag(clean, "F"), color, true);
        if (enchantment.is(Enchantments.CHANNELING)) return new TagInfo(ETagConfig.getTag(clean, "C"), color, true);
        if (enchantment.is(Enchantments.QUICK_CHARGE)) return new TagInfo(ETagConfig.getTag(clean, "Q"), color, true);
        if (enchantment.is(Enchantments.LOOTING)) return new TagInfo(ETagConfig.getTag(clean, "L"), color, true);
        if (enchantment.is(Enchantments.FORTUNE)) return new TagInfo(ETagConfig.getTag(clean, "O"), color, false);
        if (enchantment.is(Enchantments.SILK_TOUCH)) return new TagInfo(ETagConfig.getTag(clean, "T"), color, false);
        if (enchantment.is(Enchantments.KNOCKBACK)) return new TagInfo(ETagConfig.getTag(clean, "K"), color, true);
        if (enchantment.is(Enchantments.PUNCH)) return new TagInfo(ETagConfig.getTag(clean, "K"), color, true);
        if (enchantment.is(Enchantments.EFFICIENCY)) return new TagInfo(ETagConfig.getTag(clean, "E"), color, false);
        if (enchantment.is(Enchantments.RIPTIDE)) return new TagInfo(ETagConfig.getTag(clean, "R"), color, true);
        if (enchantment.is(Enchantments.LOYALTY)) return new TagInfo(ETagConfig.getTag(clean, "Y"), color, true);
        if (enchantment.is(Enchantments.SMITE)) return new TagInfo(ETagConfig.getTag(clean, "S"), color, true);
        if (enchantment.is(Enchantments.SHARPNESS)) return new TagInfo(ETagConfig.getTag(clean, "A"), color, true);
        if (enchantment.is(Enchantments.BANE_OF_ARTHROPODS)) return new TagInfo(ETagConfig.getTag(clean, "B"), color, true);
        if (enchantment.is(Enchantments.IMPALING)) return new TagInfo(ETagConfig.getTag(clean, "I"), color, true);
        if (enchantment.is(Enchantments.MULTISHOT)) return new TagInfo(ETagConfig.getTag(clean, "M"), color, true);
        if (enchantment.is(Enchantments.PIERCING)) return new TagInfo(ETagConfig.getTag(clean, "P"), color, true);
        if (enchantment.is(Enchantments.POWER)) return new TagInfo(ETagConfig.getTag(clean, "P"), color, true);
        if (enchantment.is(Enchantments.SWEEPING_EDGE)) return new TagInfo(ETagConfig.getTag(clean, "W"), color, true);
        if (enchantment.is(Enchantments.PROTECTION)) return new TagInfo(ETagConfig.getTag(clean, "P"), color, true);
        if (enchantment.is(Enchantments.UNBREAKING)) return new TagInfo(ETagConfig.getTag(clean, "U"), color, false);
        if (enchantment.is(Enchantments.MENDING)) return new TagInfo(ETagConfig.getTag(clean, "M"), color, false);

        // Any other enchantment gets the uppercased first letter of its clean key as the default
        // and is marked non-combat; for "wind_burst" the default letter is "W".
        if (!clean.isEmpty()) {
            return new TagInfo(ETagConfig.getTag(clean, clean.substring(0, 1).toUpperCase()), color, false);
        }

        // Reached only when the holder yields an empty key, so callers must handle null.
        return null;
    }

    /**
     * Picks a book tag color: a configured custom color first, otherwise a fixed color per
     * enchantment group, otherwise -1.
     */
    public static int resolveBookTagColor(Holder<Enchantment> enchantment) {
        String clean = getCleanKey(enchantment);
        
        // -1 from the config means no custom color, so the lookup falls through to the groups.
        int custom = ETagConfig.getCustomColorOnly(clean);
        if (custom != -1) return custom;
        
        // Cyan group, then yellow, then lime; no enchantment appears in more than one group, so
        // their order does not change the result.
        if (enchantment.is(Enchantments.PROTECTION) || enchantment.is(Enchantments.FIRE_PROTECTION) || enchantment.is(Enchantments.BLAST_PROTECTION) ||
            enchantment.is(Enchantments.PROJECTILE_PROTECTION) || enchantment.is(Enchantments.FEATHER_FALLING) || enchantment.is(Enchantments.RESPIRATION) || 
            enchantment.is(Enchantments.AQUA_AFFINITY) || enchantment.is(Enchantments.DEPTH_STRIDER) || enchantment.is(Enchantments.FROST_WALKER) || enchantment.is(Enchantments.CHANNELING)) {
            return BOOK_COLOR_CYAN;
        }
        
        if (enchantment.is(Enchantments.SHARPNESS) || enchantment.is(Enchantments.SMITE) || enchantment.is(Enchantments.BANE_OF_ARTHROPODS) || enchantment.is(Enchantments.POWER) || enchantment.is(Enchantments.IMPALING) ||
            enchantment.is(Enchantments.FIRE_ASPECT) || enchantment.is(Enchantments.FLAME) || enchantment.is(Enchantments.SWEEPING_EDGE) || enchantment.is(Enchantments.THORNS)) {
            return BOOK_COLOR_YELLOW;
        }
        
        if (enchantment.is(Enchantments.EFFICIENCY) || enchantment.is(Enchantments.UNBREAKING) || enchantment.is(Enchantments.MENDING) || enchantment.is(Enchantments.KNOCKBACK) || 
            enchantment.is(Enchantments.PUNCH) || enchantment.is(Enchantments.RIPTIDE) || enchantment.is(Enchantments.LOYALTY) || enchantment.is(Enchantments.QUICK_CHARGE) || 
            enchantment.is(Enchantments.SOUL_SPEED) || enchantment.is(Enchantments.SWIFT_SNEAK)) {
            return BOOK_COLOR_LIME;
        }
        
        // Enchantments outside the groups, such as silk touch, fortune, looting, infinity,
        // multishot, piercing, luck of the sea and lure, end here.
        return -1;
    }

    /**
     * Reduces a holder to its bare path. Everything up to the last ':' goes first, then
     * everything up to the last '/', then everything from the first ']'. For example,
     * "minecraft:fire_aspect" becomes "fire_aspect". The result is empty when the holder has no
     * key.
     */
    public static String getCleanKey(Holder<Enchantment> enchantment) {
        String key; 
        // getRegisteredName is tried first; any Throwable from it falls back to the holder's key
        // string, or "" when it has no key.
        try { 
            key = enchantment.getRegisteredName(); 
        } catch (Throwable t) { 
            // For a ResourceKey the string looks like ResourceKey[minecraft:enchantment /
            // minecraft:fire_aspect]; cutting after the last ':' leaves "fire_aspect]" and the ']'
            // cut below removes the bracket.
            key = enchantment.unwrapKey().map(Object::toString).orElse(""); 
        } 
        // The cuts run in order, ':' then '/' then ']'; "minecraft:tools/fire_aspect" becomes
        // "tools/fire_aspect" and then "fire_aspect".
        if (key.contains(":")) key = key.substring(key.lastIndexOf(':') + 1); 
        if (key.contains("/")) key = key.substring(key.lastIndexOf('/') + 1); 
        if (key.contains("]")) key = key.substring(0, key.indexOf(']')); 
        return key;
    }
}
