// Stand-in for Minecraft's Identifier (namespace:path).
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /**
     * No character checks here; Minecraft's parse throws on invalid ids.
     */
    public static Identifier parse(String id) {
        int split = id.indexOf(':');
        return split < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, split), id.substring(split + 1));
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
