// Stand-in for Minecraft's CrossbowItem.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class CrossbowItem extends Item {
    /**
     * Takes an id in place of Minecraft's Item.Properties.
     */
    public CrossbowItem(Identifier id) {
        super(id, 0);
    }
}
