// Stand-in for Minecraft's CommandBuildContext; the mod's commands read nothing from it.
package net.minecraft.commands;

public interface CommandBuildContext {
}
