// Stand-in for the host: Minecraft's Identifier (namespace:path).
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_2960 {
    public static final Codec<class_2960> field_25139 = Codec.STRING.xmap(class_2960::method_12829, class_2960::toString);
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        class_2960 id = new class_2960(namespace, path);
        // Unlike in the game, an empty namespace or path fails these patterns, so text such as
        // ":stone" gives null here.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Invalid id: " + id);
        return id;
    }

    /** Null when the text is not a valid id; no namespace means minecraft. */
    public static class_2960 method_12829(String text) {
        int colon = text.indexOf(':');
        try {
            return colon < 0 ? method_60655("minecraft", text) : method_60655(text.substring(0, colon), text.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String method_12832() { return path; }

    @Override public boolean equals(Object o) { return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
