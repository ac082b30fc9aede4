/*
 * Calls PLCLabelRenderer.renderExternalLabel directly on a fresh 427 by 240 GuiGraphicsExtractor
 * and compares its draw log with expected lines for potion stacks built here. The label settings
 * are static fields of PLCConfig, so defaults resets them before each test. Within a test the
 * settings are then changed between draws, so the order of those changes matters. Blinking is
 * checked against the wall clock by drawing over and over.
 */
package com.belvazo.plc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** P3 and the label rules, called in this JVM as another mod would call them. */
class PLCLabelRendererTest {
    @TempDir
    Path gameDir;

    @BeforeEach
    void defaults() {
        // The constructor makes this client the one Minecraft.getInstance returns, using the
        // test's temporary game directory.
        new Minecraft(gameDir.toFile());
        PLCConfig.potionIndicatorMode = 1;
        PLCConfig.potionIndicatorCycleSeconds = 0.30F;
        PLCConfig.potionIndicatorDisplaySeconds = 0.05F;
        PLCConfig.potionIndicatorTextScale = 0.75F;
        PLCConfig.potionIndicatorAlpha = 0.65F;
        PLCConfig.potionIndicatorTextColor = 0xFFFFFFFF;
    }

    /**
     * Gives the stack potion contents with no base potion and one effect per name in the minecraft
     * namespace, each lasting 3600 ticks at amplifier 0.
     */
    private static ItemStack stack(Item item, String... effects) {
        ItemStack stack = new ItemStack(item);
        List<MobEffectInstance> instances = Arrays.stream(effects).map(effect -> new MobEffectInstance(
                new Holder.Reference<>(ResourceKey.create(Registries.MOB_EFFECT, Identifier.withDefaultNamespace(effect)), new MobEffect()), 3600, 0)).toList();
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.empty(), instances));
        return stack;
    }

    private static List<String> draw(ItemStack stack, boolean blink) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        // The cast to Object sends the call through the Object-typed overload.
        PLCLabelRenderer.renderExternalLabel((Object) graphics, stack, 10, 20, blink);
        return graphics.log();
    }

    /** P3: the Object overload draws the icon or the short name; anything but a graphics object fails. */
    @Test
    void otherModsDrawThroughTheObjectOverload() {
        ItemStack potion = stack(Items.POTION, "speed");
        assertEquals(List.of("item minecraft:sugar 10,20"), draw(potion, false));
        PLCConfig.potionIndicatorMode = 2;
        PLCConfig.potionIndicatorTextColor = 0xFF55FF55;
        PLCConfig.potionIndicatorAlpha = 1.0F;
        // With alpha 1.0 the configured colour is logged unchanged; the text sits at 11,22, next
        // to the icon's 10,20, and is drawn at 0.75 scale.
        assertEquals(List.of("text \"Spd\" 11,22 #FF55FF55 shadow scale 0.75"), draw(potion, false));
        // An argument that is not a GuiGraphicsExtractor fails with ClassCastException instead of
        // drawing nothing.
        assertThrows(ClassCastException.class, () -> PLCLabelRenderer.renderExternalLabel(new Object(), potion, 0, 0, false));
    }

    /** Mode 0, text colour 0, a non-potion and an unnamed effect draw nothing; turtle master wins over the first effect. */
    @Test
    void labelRules() {
        // In mode 1, slowness together with resistance is drawn as the turtle helmet.
        assertEquals(List.of("item minecraft:turtle_helmet 10,20"), draw(stack(Items.TIPPED_ARROW, "slowness", "resistance"), false));
        PLCConfig.potionIndicatorMode = 2;
        // Opacity 0.65 gives an alpha of 0.65 × 255 = 165.75, which is logged as A6 (166) in place
        // of the colour's FF.
        assertEquals(List.of("text \"Turt\" 11,22 #A6FFFFFF shadow scale 0.75"), draw(stack(Items.LINGERING_POTION, "slowness", "resistance"), false));
        // Haste gives no label here, and the second effect, speed, is not used in its place.
        assertEquals(List.of(), draw(stack(Items.POTION, "haste", "speed"), false), "only the first effect names the potion");
        assertEquals(List.of(), draw(stack(Items.SUGAR, "speed"), false));
        // A text colour of 0 turns labels off, even in mode 2.
        PLCConfig.potionIndicatorTextColor = 0;
        assertEquals(List.of(), draw(stack(Items.POTION, "speed"), false));
        PLCConfig.potionIndicatorTextColor = 0xFFFFFFFF;
        PLCConfig.potionIndicatorMode = 0;
        assertEquals(List.of(), draw(stack(Items.POTION, "speed"), false));
    }

    /** A blinking icon shows for the show time of each cycle, and is hidden for the rest. */
    @Test
    void blinkingIconsShowOnlyForTheShowTime() {
        PLCConfig.potionIndicatorCycleSeconds = 0.10F;
        ItemStack potion = stack(Items.POTION, "speed");
        // The loop stops once it has seen both a drawn frame and an empty one, or after two
        // seconds; with a 0.10 s cycle and a 0.05 s show time, both states should come up many
        // times.
        boolean shown = false;
        boolean hidden = false;
        long end = System.currentTimeMillis() + 2000;
        while (!(shown && hidden) && System.currentTimeMillis() < end) {
            if (draw(potion, true).isEmpty()) hidden = true;
            else shown = true;
        }
        assertTrue(shown && hidden, "shown " + shown + ", hidden " + hidden);
    }
}
