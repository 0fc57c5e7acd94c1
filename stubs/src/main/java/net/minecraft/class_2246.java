// Stand-in for the host: Minecraft's Blocks: the ones the mod names and the few its jobs are tried with.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2246 {
    private class_2246() {}

    private static final Map<class_2960, class_2248> BY_ID = new LinkedHashMap<>();

    public static final class_2248 field_10124 = register("air", new class_2248());
    public static final class_2248 field_10340 = register("stone", new class_2248());
    public static final class_2248 field_10566 = register("dirt", new class_2248());
    public static final class_2248 field_10219 = register("grass_block", new class_2248());
    public static final class_2248 field_10194 = register("dirt_path", new class_2248());
    public static final class_2248 field_10253 = register("coarse_dirt", new class_2248());
    public static final class_2248 field_10362 = register("farmland", new class_2344());
    public static final class_2248 field_10293 = register("wheat", new class_2302(7, "wheat_seeds", "wheat"));
    public static final class_2248 field_10341 = register("beetroots", new class_2302(3, "beetroot_seeds", "beetroot"));
    public static final class_2248 field_10609 = register("carrots", new class_2302(7, "carrot", "carrot"));
    public static final class_2248 field_10247 = register("potatoes", new class_2302(7, "potato", "potato"));
    public static final class_2248 field_42749 = register("torchflower_crop", new class_2302(2, "torchflower_seeds", "torchflower_seeds"));
    public static final class_2248 field_43228 = register("pitcher_crop", new class_2320());
    public static final class_2248 field_10479 = register("short_grass", new class_2261());
    /**
     * Plain block with no layers property, unlike Minecraft's snow.
     */
    public static final class_2248 field_10477 = register("snow", new class_2248());
    /**
     * No facing or enabled property here; Minecraft's hopper has both.
     */
    public static final class_2248 field_10312 = register("hopper", new class_2248() {
        @Override
        public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2614(pos, state); }
    });
    public static final class_2248 field_17563 = register("composter", new class_3962());
    public static final class_2248 field_20421 = register("beehive", new class_4481());

    static {
        field_20421.tags.add(class_3481.field_20340);
    }

    private static class_2248 register(String path, class_2248 block) {
        BY_ID.put(class_2960.method_60655("minecraft", path), block);
        return block;
    }

    static Collection<class_2248> all() { return BY_ID.values(); }

    static class_2960 idOf(class_2248 block) {
        for (Map.Entry<class_2960, class_2248> e : BY_ID.entrySet()) if (e.getValue() == block) return e.getKey();
        return null;
    }

    /** A block state as written in commands and saves: id[property=value,...]. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_2680 parseState(String text) {
        int bracket = text.indexOf('[');
        class_2248 block = BY_ID.get(class_2960.method_12829(bracket < 0 ? text : text.substring(0, bracket)));
        if (block == null) throw new IllegalArgumentException("Unknown block: " + text);
        class_2680 state = block.method_9564();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                class_2769 property = block.property(kv[0]);
                if (property == null) throw new IllegalArgumentException("Unknown property " + kv[0] + " of " + block);
                state = state.method_11657(property, property.parse(kv[1]));
            }
        }
        return state;
    }
}
