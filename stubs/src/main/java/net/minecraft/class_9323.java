// Stand-in for the host: Minecraft's ComponentMap; its Builder collects the components a block entity gives
// its dropped item.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_9323 {
    private class_9323() {}

    public static final class class_9324 {
        final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

        public <T> class_9324 method_57840(class_9331<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
