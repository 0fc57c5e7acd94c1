// Stand-in for the host: Minecraft's Block: its states, drops (its own item, with what its block entity adds),
// placing, breaking, landing on it and using it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_2248 implements class_1935 {
    final List<class_2769<?>> properties;
    final Set<class_6862<class_2248>> tags = new HashSet<>();
    private final class_2680 defaultState;

    public class_2248(class_2758... properties) {
        this.properties = List.of(properties);
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2758 p : properties) values.put(p, p.min);
        defaultState = new class_2680(this, values);
    }

    public class_2680 method_9564() { return defaultState; }
    @Override public class_1792 method_8389() { return class_1802.blockItem(this); }

    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (stack.method_7960()) return;
        // Fixed spot and no motion here; Minecraft scatters the item and drops nothing when the
        // doTileDrops rule is off.
        world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.25, pos.method_10260() + 0.5, stack));
    }

    public static List<class_1799> method_9562(class_2680 state, class_3218 world, class_2338 pos, class_2586 be) {
        return state.method_26204().getDrops(state, be);
    }

    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 be, class_1297 entity, class_1799 tool) {
        return state.method_26204().getDrops(state, be);
    }

    /**
     * Always the block's own item here, with no loot table, tool or silk touch check, unlike
     * Minecraft.
     */
    protected List<class_1799> getDrops(class_2680 state, class_2586 be) {
        List<class_1799> drops = new ArrayList<>();
        if (method_8389() == null) return drops;
        class_1799 stack = new class_1799(this);
        if (be != null) be.addComponentsTo(stack);
        drops.add(stack);
        return drops;
    }

    /**
     * No statistic or hunger exhaustion here, unlike Minecraft's afterBreak.
     */
    public void method_9556(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 be, class_1799 tool) {
        for (class_1799 stack : method_9609(state, (class_3218) world, pos, be, player, tool)) method_9577(world, pos, stack);
        state.method_26180((class_3218) world, pos, tool, true);
    }

    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) { }

    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state, boolean includeData) {
        return method_8389() == null ? class_1799.field_8037 : new class_1799(this);
    }

    public void method_9554(class_1937 world, class_2680 state, class_2338 pos, class_1297 entity, double fallDistance) {
        entity.method_5747(fallDistance, 1.0F, world.method_48963().method_48827());
    }

    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) { }

    public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return null; }

    /** The block's own answer to a right click that no callback took. */
    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) { return class_1269.field_5811; }

    public class_2769<?> property(String name) {
        for (class_2769<?> p : properties) if (p.getName().equals(name)) return p;
        return null;
    }

    @Override public String toString() { return class_2246.idOf(this).toString(); }
}
