// Stand-in for Minecraft's InventoryScreen: the 36 player slots at their vanilla places.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public class InventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public InventoryScreen(Inventory inventory) {
        super(new AbstractContainerMenu() {
        }, Component.literal("Inventory"));
        // Menu indices omit the crafting, armour and offhand slots that Minecraft's InventoryMenu
        // has.
        for (int i = 9; i < 36; i++) {
            menu.slots.add(new Slot(inventory, i, 8 + 18 * ((i - 9) % 9), 84 + 18 * ((i - 9) / 9)));
        }
        for (int i = 0; i < 9; i++) {
            menu.slots.add(new Slot(inventory, i, 8 + 18 * i, 142));
        }
    }
}
