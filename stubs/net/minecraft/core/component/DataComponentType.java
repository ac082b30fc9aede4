// Stand-in for Minecraft's DataComponentType: a typed key for an item stack's data.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
