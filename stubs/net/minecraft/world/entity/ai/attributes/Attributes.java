// Stand-in for Minecraft's Attributes: the attack damage attribute.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Attributes {
    /**
     * Bare, with none of Minecraft's default or bounds.
     */
    public static final Holder<Attribute> ATTACK_DAMAGE = new Holder.Reference<>(
            ResourceKey.create(Registries.ATTRIBUTE, Identifier.withDefaultNamespace("attack_damage")), new Attribute());

    private Attributes() {
    }
}
