// Stand-in for the host: Minecraft's NbtCompound: named ints, longs, strings, compounds and lists.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;

/**
 * copy here shares nested compounds and lists with the original, unlike the game's NbtCompound,
 * which copies each element.
 */
public final class class_2487 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10569(String key, int value) { entries.put(key, value); }
    public void method_10544(String key, long value) { entries.put(key, value); }
    public void method_10582(String key, String value) { entries.put(key, value); }
    public void method_10566(String key, Object element) { entries.put(key, element); }

    public Optional<Integer> method_10550(String key) { return get(key, Integer.class); }
    public Optional<String> method_10558(String key) { return get(key, String.class); }
    public Optional<class_2499> method_10554(String key) { return get(key, class_2499.class); }

    private <T> Optional<T> get(String key, Class<T> type) {
        Object value = entries.get(key);
        return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty();
    }

    public class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.entries.putAll(entries);
        return copy;
    }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(",", "{", "}");
        entries.forEach((k, v) -> out.add(k + ":" + v));
        return out.toString();
    }
}
