// Stand-in for Minecraft's Item: an id and the main-hand attack damage it carries (0 for none).
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Item {
    private final Identifier id;
    final double attackDamage;

    public Item(Identifier id, double attackDamage) {
        this.id = id;
        this.attackDamage = attackDamage;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
