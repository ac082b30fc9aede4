// Stand-in for Fabric API's HudElementRegistry: elements drawn right after a vanilla element.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, List<HudElement>> AFTER = new HashMap<>();

    private HudElementRegistry() {
    }

    public static void attachElementAfter(Identifier beforeThis, Identifier id, HudElement element) {
        // Ignores the id, which Fabric keeps for removing or replacing the element.
        AFTER.computeIfAbsent(beforeThis, key -> new ArrayList<>()).add(element);
    }

    public static List<HudElement> attachedAfter(Identifier vanillaElement) {
        return List.copyOf(AFTER.getOrDefault(vanillaElement, List.of()));
    }
}
