// Stand-in for the host: Minecraft's BeehiveBlockEntity. It holds up to 3 bees; each bee of the stand-in
// carries nectar and leaves 20 ticks after it entered, delivering its honey through releaseBee.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class class_4482 extends class_2586 {
    private static final Codec<List<Integer>> BEES_CODEC = Codec.INT.listOf();
    private final List<class_9309> bees = new ArrayList<>();

    public class_4482(class_2338 pos, class_2680 state) { super(pos, state); }

    public int beeCount() { return bees.size(); }

    public boolean method_21856() { return bees.size() == 3; }

    public void method_21848(class_4466 bee) {
        if (bees.size() < 3) {
            bee.method_31472();
            bees.add(new class_9309(0));
            method_5431();
        }
    }

    public static int method_23902(class_2680 state) { return state.method_11654(class_4481.field_20420); }

    public static void method_31656(class_1937 world, class_2338 pos, class_2680 state, class_4482 hive) {
        Iterator<class_9309> it = hive.bees.iterator();
        while (it.hasNext()) {
            class_9309 bee = it.next();
            if (++bee.ticksInHive >= 20 && method_21855(world, pos, state, bee, null, class_4484.field_20428, null)) {
                it.remove();
                hive.method_5431();
            }
        }
    }

    /**
     * Unlike the game's releaseBee, this spawns no bee, ignores entities, flowerPos, night and
     * rain, and always returns true, so every bee leaves on its first try.
     */
    public static boolean method_21855(class_1937 world, class_2338 pos, class_2680 state, class_9309 bee, List<class_1297> entities, class_4484 beeState, class_2338 flowerPos) {
        if (beeState == class_4484.field_20428 && state.method_27851(class_3481.field_20340, s -> s.method_28498(class_4481.field_20420))) {
            int level = method_23902(state);
            if (level < 5) {
                int add = world.field_9229.method_43048(100) == 0 ? 2 : 1;
                if (level + add > 5) --add;
                world.method_8652(pos, state.method_11657(class_4481.field_20420, level + add), 3);
            }
        }
        return true;
    }

    private List<Integer> ticks() { return bees.stream().map(b -> b.ticksInHive).toList(); }

    @Override
    protected void method_11007(class_11372 view) { view.method_71468("bees", BEES_CODEC, ticks()); }

    @Override
    protected void method_11014(class_11368 view) {
        bees.clear();
        view.method_71426("bees", BEES_CODEC).ifPresent(l -> l.forEach(t -> bees.add(new class_9309(t))));
    }

    @Override
    protected void method_57567(class_9323.class_9324 builder) { builder.method_57840(class_9334.BEES, ticks()); }

    @Override
    protected void method_57568(class_9473 components) {
        List<Integer> stored = components.method_58694(class_9334.BEES);
        if (stored != null) {
            bees.clear();
            stored.forEach(t -> bees.add(new class_9309(t)));
        }
    }

    /** A bee inside the hive. */
    public static final class class_9309 {
        int ticksInHive;

        class_9309(int ticksInHive) { this.ticksInHive = ticksInHive; }
    }

    public enum class_4484 { field_20428, field_20429 }
}
