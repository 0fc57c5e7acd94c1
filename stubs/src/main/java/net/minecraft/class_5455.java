// Stand-in for the host: Minecraft's DynamicRegistryManager; class_6890 is the server's immutable one.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<E> registry = (class_2378<E>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return registry;
    }

    public static class class_6890 extends class_5455 {
        public class_6890(class_2378<?>... registries) {
            for (class_2378<?> r : registries) ((class_5455) this).registries.put(r.key(), r);
        }
    }
}
