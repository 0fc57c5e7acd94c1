// Stand-in for the host: Minecraft's FarmlandBlock. A random tick dries it by one; dry farmland with nothing
// on it turns to dirt. Landing on it can trample it to dirt, as in the game: when a random float is below the
// fall distance less 0.5.
package net.minecraft;

public class class_2344 extends class_2248 {
    public static final class_2758 field_11009 = new class_2758("moisture", 0, 7);

    public class_2344() { super(field_11009); }

    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        int moisture = state.method_11654(field_11009);
        if (moisture > 0) {
            world.method_8652(pos, state.method_11657(field_11009, moisture - 1), 2);
        } else if (world.method_8320(pos.method_10084()).method_26215()) {
            world.method_8652(pos, class_2246.field_10566.method_9564(), 3);
        }
    }

    @Override
    public void method_9554(class_1937 world, class_2680 state, class_2338 pos, class_1297 entity, double fallDistance) {
        if (entity instanceof class_1309 && world.field_9229.method_43057() < fallDistance - 0.5) {
            world.method_8652(pos, class_2246.field_10566.method_9564(), 3);
        }
        super.method_9554(world, state, pos, entity, fallDistance);
    }
}
