package com.belvazo.etag;

import com.belvazo.etag.mixin.AbstractContainerScreenAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Draws short enchantment tags over item icons, in up to four corners. All drawing happens inside
 * a pushed, scaled pose, so tag offsets are in scaled units.
 */
public class ETagOverlayHandler {

    /**
     * Renders the quadrant-based enchant tags for a given ItemStack at the specified coordinates.
     * Integrates with ETagNameShorter.resolveEquipmentTags for smart abbreviation and color logic.
     */
    public static void renderEnchantTags(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y) {
        // Read mode directly each call
        ETagConfig.DisplayMode mode = ETagConfig.displayMode;

        // Early exit if mode is disabled
        if (mode == ETagConfig.DisplayMode.NEVER
                || stack.isEmpty()) return;

        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn until a world is loaded, because the enchantment registry comes from
        // the level.
        if (minecraft.level == null || minecraft.font == null || minecraft.gui == null) return;

        // Both the enchanted book item and any stack carrying stored enchantments count as a book.
        boolean isBook = stack.is(Items.ENCHANTED_BOOK)
                || stack.has(DataComponents.STORED_ENCHANTMENTS);

        // Use ENCHANTMENTS for normal items; fall back to STORED_ENCHANTMENTS for enchanted books
        ItemEnchantments enchantments = stack.getOrDefault(
                DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        // Stored enchantments are read only when regular ones are empty, so a stack with both
        // shows only the regular set.
        if (enchantments.isEmpty()) {
            enchantments = stack.getOrDefault(
                    DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
        }

        // Early exit if no enchantments present
        if (enchantments.isEmpty()) return;

        // WEAPON_ONLY mode: only render on weapon-class items
        if (mode == ETagConfig.DisplayMode.WEAPON_ONLY) {
            // Books never show in WEAPON_ONLY mode, even when they hold weapon enchantments.
            if (isBook || !isWeapon(stack)) return;
        }

        Registry<Enchantment> registry = minecraft.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Font font = minecraft.font;

        // SINGLE-ENCHANTMENT BOOK HANDLER
        if (isBook && enchantments.size() == 1) {
            // The map has exactly one entry, so the first key is the only one.
            Holder<Enchantment> holder = enchantments.keySet().iterator().next();

            String abbr = ETagNameShorter.getSmartAbbreviation(holder);
            int color = ETagNameShorter.resolveBookTagColor(holder);

            graphics.pose().pushMatrix();
            graphics.pose().translate(x, y);
            // At 0.65 scale the 16-pixel slot spans about 24.6 units. For example, a 12-unit-wide
            // abbreviation starts at round(6.3) = 6, which centers it. y = 8 units is about 5
            // pixels down.
            graphics.pose().scale(0.65f, 0.65f);

            // Center the text horizontally
            int posX = Math.round((24.6f - font.width(abbr)) / 2f);

            renderTag(graphics, font, abbr, posX, 8, color);
            graphics.pose().popMatrix();
            return;
        }
        // STANDARD MULTI-ENCHANT RENDERING (TOOLS & 2+ BOOKS)

        if (isBook) {
            // Multi-enchant books use the book renderer, which filters by mode on its own instead
            // of using the quadrant resolver.
            graphics.pose().pushMatrix();
            graphics.pose().translate(x, y);
            graphics.pose().scale(0.8f, 0.8f);
            renderEnchantedBook(graphics, font, enchantments, mode);
            graphics.pose().popMatrix();
            return;
        }

        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        // At 0.8 scale the slot is 20 units square. Rows at y 1 and 11 split it into halves, and
        // right-side tags end at 18, mirroring the 2-unit left margin.
        graphics.pose().scale(0.8f, 0.8f);

        // Delegate entirely to the backend quadrant resolver
        boolean allowUtility = (mode == ETagConfig.DisplayMode.ALL_ENCHANTMENTS);
        ETagNameShorter.EquipmentQuadrantTags tags =
                ETagNameShorter.resolveEquipmentTags(registry, enchantments, allowUtility, System.currentTimeMillis());

        // TOP LEFT (TL)
        if (tags.tl() != null) {
            renderTag(graphics, font, tags.tl().text(), 2, 1, tags.tl().color());
        }

        // TOP RIGHT (TR)
        if (tags.tr() != null) {
            // Right-aligned: a 9-unit-wide tag starts at 9 and ends at 18.
            int posX = 18 - font.width(tags.tr().text());
            renderTag(graphics, font, tags.tr().text(), posX, 1, tags.tr().color());
        }

        // BOTTOM LEFT (BL)
        if (tags.bl() != null) {
            renderTag(graphics, font, tags.bl().text(), 2, 11, tags.bl().color());
        }

        // BOTTOM RIGHT (BR)
        if (tags.br() != null) {
            int posX = 18 - font.width(tags.br().text());
            renderTag(graphics, font, tags.br().text(), posX, 11, tags.br().color());
        }

        // Each pushMatrix is paired with a popMatrix before returning. A return placed between
        // them would leave the pose scaled for later drawing.
        graphics.pose().popMatrix();
    }

    /**
     * Iterates through an open container screen and renders tags for its slots.
     * If a non-empty slot is hovered, only the hovered slot gets tags; otherwise
     * all non-empty slots get tags.
     */
    public static void renderContainerTags(GuiGraphicsExtractor graphics, AbstractContainerScreen<?> screen,
                                           double mouseX, double mouseY) {
        // The accessor mixin applies to every container screen, so the screen casts to it.
        AbstractContainerScreenAccessor access = (AbstractContainerScreenAccessor) screen;

        int leftPos = access.etag$getLeftPos();
        int topPos = access.etag$getTopPos();

        // Pass 1: determine if any slot is hovered
        boolean anyHovered = false;
        // Only non-empty slots count as hovered, so pointing at an empty slot still shows tags on
        // every slot.
        for (Slot slot : screen.getMenu().slots) {
            if (!slot.getItem().isEmpty() && isHovered(mouseX, mouseY, leftPos + slot.x, topPos + slot.y)) {
                anyHovered = true;
                break;
            }
        }

        // Pass 2: render tags - skip non-hovered slots if something is hovered
        for (Slot slot : screen.getMenu().slots) {
            if (anyHovered && !isHovered(mouseX, mouseY, leftPos + slot.x, topPos + slot.y)) continue;
            if (slot.getItem().isEmpty()) continue;
            renderEnchantTags(graphics, slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
    }

    /**
     * Uses half-open 16x16 bounds, so a pointer on a shared edge falls in at most one slot.
     */
    private static boolean isHovered(double mouseX, double mouseY, int slotX, int slotY) {
        return mouseX >= slotX && mouseX < slotX + 16 && mouseY >= slotY && mouseY < slotY + 16;
    }

    // ---------------------------------------------------------------------------
    //  ENCHANTED BOOK RENDERER (Horizontal Scan, Quadrants, Text Tag Colors)
    // ---------------------------------------------------------------------------

    private static void renderEnchantedBook(GuiGraphicsExtractor graphics, Font font, ItemEnchantments enchantments,
                                            ETagConfig.DisplayMode mode) {
        // Collect all enchantments into a list via the resolver
        List<ETagNameShorter.TagInfo> tags = new ArrayList<>();

        // Tags keep the map's iteration order, which decides which corner each one lands in.
        for (Holder<Enchantment> holder : enchantments.keySet()) {
            ETagNameShorter.TagInfo info = ETagNameShorter.resolveTagInfo(holder);
            if (info == null) continue;

            boolean isCombat = info.isCombat();
            // Only COMBAT_ONLY filters here. Every other mode keeps all resolved tags.
            boolean isAllowed = (mode != ETagConfig.DisplayMode.COMBAT_ONLY) || isCombat;

            if (isAllowed) {
                tags.add(info);
            }
        }

        // Skip rendering if there are no tags or more than the four quadrants can hold
        if (tags.isEmpty() || tags.size() > 4) return;

        // Map tags into quadrants based on horizontal scan order (Top-Left, Top-Right, Bottom-Left, Bottom-Right)

        // TOP LEFT
        if (tags.size() >= 1) {
            // Corners fill in reading order: top left, top right, bottom left, bottom right.
            renderTag(graphics, font, tags.get(0).text(), 2, 1, tags.get(0).color());
        }

        // TOP RIGHT
        if (tags.size() >= 2) {
            String text = tags.get(1).text();
            int posX = 18 - font.width(text);
            renderTag(graphics, font, text, posX, 1, tags.get(1).color());
        }

        // BOTTOM LEFT
        if (tags.size() >= 3) {
            renderTag(graphics, font, tags.get(2).text(), 2, 11, tags.get(2).color());
        }

        // BOTTOM RIGHT
        if (tags.size() >= 4) {
            String text = tags.get(3).text();
            int posX = 18 - font.width(text);
            renderTag(graphics, font, text, posX, 11, tags.get(3).color());
        }
    }
    // ---------------------------------------------------------------------------
    //  WEAPON DETECTION (class name, then main-hand attack damage modifier)
    // ---------------------------------------------------------------------------

    private static boolean isWeapon(ItemStack stack) {
        // The class name is checked first. Failing that, any item with a main-hand attack damage
        // modifier counts as a weapon.
        String className = stack.getItem().getClass().getSimpleName();
        if (className.contains("Sword") || className.contains("Axe")
                || className.contains("Bow") || className.contains("Crossbow")
                || className.contains("Trident") || className.contains("Mace")) {
            return true;
        }
        // A one-element array is used because the lambda can only capture effectively final
        // locals.
        boolean[] hasDamage = {false};
        stack.forEachModifier(EquipmentSlotGroup.MAINHAND, (attribute, modifier, display) -> {
            if (attribute.is(Attributes.ATTACK_DAMAGE)) {
                hasDamage[0] = true;
            }
        });
        return hasDamage[0];
    }

    // ---------------------------------------------------------------------------
    //  INTERNAL HELPERS
    // ---------------------------------------------------------------------------

    private static void renderTag(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int color) {
        // A missing or empty tag draws nothing.
        if (text == null || text.isEmpty()) return;
        if ((color & 0xFF000000) == 0) return; // alpha == 0 means disabled

        Component component = Component.literal(text);
        // Drawn with a shadow at the caller's pose, so x and y are in scaled units.
        graphics.text(font, component, x, y, color, true);
    }
}
