// Stand-in for Minecraft's BowItem.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class BowItem extends Item {
    public BowItem(Identifier id) {
        super(id, 0);
    }
}
