// Stand-in for the host: Minecraft's CropBlock: an age up to its maximum; a mature crop drops one produce and
// two seeds, an immature one a seed. Crops have no random tick here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2302 extends class_2261 {
    private final String seed;
    private final String produce;

    public class_2302(int maxAge, String seed, String produce) {
        super(new class_2758("age", 0, maxAge));
        this.seed = seed;
        this.produce = produce;
    }

    private class_2758 age() { return (class_2758) properties.get(0); }

    public boolean method_9825(class_2680 state) { return method_9829(state) >= method_9827(); }
    public int method_9827() { return age().max; }
    public class_2680 method_9828(int age) { return method_9564().method_11657(age(), age); }
    public int method_9829(class_2680 state) { return state.method_11654(age()); }

    @Override
    protected List<class_1799> getDrops(class_2680 state, class_2586 be) {
        List<class_1799> drops = new ArrayList<>();
        if (method_9825(state)) {
            drops.add(new class_1799(class_1802.get(produce)));
            drops.add(new class_1799(class_1802.get(seed), 2));
        } else {
            drops.add(new class_1799(class_1802.get(seed)));
        }
        return drops;
    }
}
