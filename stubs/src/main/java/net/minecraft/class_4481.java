// Stand-in for the host: Minecraft's BeehiveBlock. Shears or a glass bottle used on a hive at honey level 5
// take the honey (honeycomb dropped, or a honey bottle given).
package net.minecraft;

public class class_4481 extends class_2248 {
    public static final class_2758 field_20420 = new class_2758("honey_level", 0, 5);

    public class_4481() { super(field_20420); }

    @Override
    public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_4482(pos, state); }

    public void method_23754(class_1937 world, class_2680 state, class_2338 pos) {
        world.method_8652(pos, state.method_11657(field_20420, 0), 3);
    }

    @Override
    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state, boolean includeData) {
        class_1799 stack = super.method_9574(world, pos, state, includeData);
        class_2586 be = world.method_8321(pos);
        if (includeData && be != null) be.addComponentsTo(stack);
        return stack;
    }

    @Override
    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
        class_1799 held = player.method_6047();
        if (state.method_11654(field_20420) < 5) return class_1269.field_5811;
        if (held.method_31574(class_1802.get("shears"))) {
            method_9577(world, pos, new class_1799(class_1802.get("honeycomb"), 3));
            held.method_7970(1, player, class_1304.field_6173);
        } else if (held.method_31574(class_1802.get("glass_bottle"))) {
            held.method_7934(1);
            player.method_7270(new class_1799(class_1802.get("honey_bottle")));
        } else {
            return class_1269.field_5811;
        }
        // This only resets the honey level, while the game also angers the bees unless a lit
        // campfire is below the hive.
        method_23754(world, state, pos);
        return class_1269.field_5812;
    }
}
