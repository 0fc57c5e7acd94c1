// Stand-in for the host: Minecraft's ComposterBlock. A compostable item raises the level by its chance (the
// first item always); level 7 becomes 8 on the block tick it schedules; using a full composter drops bone
// meal and empties it.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2FloatMap;
import it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap;

public class class_3962 extends class_2248 {
    public static final class_2758 field_17565 = new class_2758("level", 0, 8);
    public static final Object2FloatMap<class_1935> field_17566 = new Object2FloatOpenHashMap<>();

    public class_3962() { super(field_17565); }

    public static class_2680 method_17759(class_1297 user, class_2680 state, class_1936 world, class_2338 pos) {
        class_2680 emptied = state.method_11657(field_17565, 0);
        world.method_8652(pos, emptied, 3);
        world.method_43276(class_5712.field_28733, pos, class_5712.class_7397.method_43286(user, emptied));
        return emptied;
    }

    public static class_2680 method_17756(class_1297 user, class_2680 state, class_1936 world, class_2338 pos, class_1799 stack) {
        int level = state.method_11654(field_17565);
        float chance = field_17566.getFloat(stack.method_7909());
        if ((level != 0 || chance <= 0.0F) && world.method_8409().method_43058() >= chance) return state;
        class_2680 raised = state.method_11657(field_17565, level + 1);
        world.method_8652(pos, raised, 3);
        world.method_43276(class_5712.field_28733, pos, class_5712.class_7397.method_43286(user, raised));
        if (level + 1 == 7) world.method_64310(pos, state.method_26204(), 20);
        return raised;
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // No sound is played here, while the game also plays the composter's ready sound when it
        // fills to 8.
        if (state.method_11654(field_17565) == 7) world.method_8652(pos, state.method_11657(field_17565, 8), 3);
    }

    @Override
    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
        int level = state.method_11654(field_17565);
        class_1799 held = player.method_6047();
        if (level == 8) {
            method_9577(world, pos.method_10084(), new class_1799(class_1802.field_8324));
            method_17759(player, state, world, pos);
            return class_1269.field_5812;
        }
        if (level < 7 && field_17566.getFloat(held.method_7909()) > 0.0F) {
            // No fill sound or particles here, while the game plays and shows them when an item
            // goes in.
            method_17756(player, state, world, pos, held);
            if (!player.method_31549().field_7477) held.method_7934(1);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }
}
