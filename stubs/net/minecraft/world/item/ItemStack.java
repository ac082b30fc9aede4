// Stand-in for Minecraft's ItemStack: an item with data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;
    /**
     * Holds only values set on this stack; Minecraft also falls back to the item's default
     * components.
     */
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item item) {
        return this.item == item;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    /**
     * Enchantments raise the rarity: COMMON and UNCOMMON read RARE, RARE reads EPIC.
     */
    public Rarity getRarity() {
        Rarity rarity = getOrDefault(DataComponents.RARITY, Rarity.COMMON);
        if (getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty()) return rarity;
        return switch (rarity) {
            case COMMON, UNCOMMON -> Rarity.RARE;
            case RARE, EPIC -> Rarity.EPIC;
        };
    }

    /**
     * Gives only the fixed main-hand attack damage; Minecraft walks the attribute modifiers
     * component, with other attributes and slots.
     */
    public void forEachModifier(EquipmentSlotGroup slot, ModifierConsumer consumer) {
        if (slot == EquipmentSlotGroup.MAINHAND && item.attackDamage > 0) {
            consumer.accept(Attributes.ATTACK_DAMAGE, item.attackDamage, slot);
        }
    }

    @FunctionalInterface
    public interface ModifierConsumer {
        void accept(Holder<Attribute> attribute, double amount, EquipmentSlotGroup slot);
    }
}
