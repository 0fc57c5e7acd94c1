// Stand-in for the host: Minecraft's ItemStack: an item, a count and components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 implements class_9473 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? null : item; }
    public int method_7947() { return count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7933(int amount) { count += amount; }
    public void method_7934(int amount) { count -= amount; }
    public boolean method_7960() { return item == null || count <= 0; }
    public int method_7914() { return item == null ? 64 : item.maxCount; }
    public boolean method_31574(class_1792 item) { return !method_7960() && this.item == item; }
    public boolean method_7963() { return item != null && item.maxDamage > 0; }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** Adds damage; a tool that reaches its durability breaks. Creative players' tools take none. */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        // Unbreaking is ignored here; Minecraft may skip some damage for it.
        if (!method_7963() || entity instanceof class_1657 p && p.method_31549().field_7477) return;
        int damage = method_58695(class_9334.DAMAGE, 0) + amount;
        if (damage >= item.maxDamage) {
            method_7934(1);
            components.remove(class_9334.DAMAGE);
        } else {
            method_57379(class_9334.DAMAGE, damage);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T method_58694(class_9331<? extends T> type) { return (T) components.get(type); }

    public <T> T method_58695(class_9331<? extends T> type, T fallback) {
        T value = method_58694(type);
        return value == null ? fallback : value;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** Same item and components, whatever the counts. */
    public static boolean method_31577(class_1799 a, class_1799 b) { return a.item == b.item && a.components.equals(b.components); }

    @Override
    public String toString() {
        if (method_7960()) return "empty";
        StringBuilder out = new StringBuilder(item + " x" + method_7947());
        components.forEach((type, value) -> out.append(' ').append(type).append('=').append(value));
        return out.toString();
    }
}
