// Stand-in for the host: Minecraft's ItemEnchantmentsComponent, enchantments with their levels.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;
import java.util.StringJoiner;

public final class class_9304 {
    public static final class_9304 field_49385 = new class_9304(new Object2IntLinkedOpenHashMap<>());
    private final Object2IntLinkedOpenHashMap<class_6880<class_1887>> levels;

    private class_9304(Object2IntLinkedOpenHashMap<class_6880<class_1887>> levels) { this.levels = levels; }

    public int method_57536(class_6880<class_1887> enchantment) { return levels.getInt(enchantment); }

    public Set<Object2IntMap.Entry<class_6880<class_1887>>> method_57539() { return levels.object2IntEntrySet(); }

    @Override public boolean equals(Object o) { return o instanceof class_9304 c && c.levels.equals(levels); }
    @Override public int hashCode() { return levels.hashCode(); }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(", ", "[", "]");
        levels.object2IntEntrySet().forEach(e -> out.add(e.getKey() + " " + e.getIntValue()));
        return out.toString();
    }

    public static final class class_9305 {
        private final Object2IntLinkedOpenHashMap<class_6880<class_1887>> levels;

        public class_9305(class_9304 from) { levels = new Object2IntLinkedOpenHashMap<>(from.levels); }

        /**
         * Levels above 255 are kept as given, where the game caps them at 255.
         */
        public void method_57547(class_6880<class_1887> enchantment, int level) {
            if (level <= 0) levels.removeInt(enchantment);
            else levels.put(enchantment, level);
        }

        public class_9304 method_57549() { return new class_9304(new Object2IntLinkedOpenHashMap<>(levels)); }
    }
}
