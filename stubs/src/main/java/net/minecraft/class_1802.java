// Stand-in for the host: Minecraft's Items: the ones the mod names, the tools and items its jobs are tried
// with, and a block item for every block that has one. It also fills the composter's chance table.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1802 {
    private class_1802() {}

    private static final Map<String, class_1792> BY_ID = new LinkedHashMap<>();
    private static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();

    /**
     * Plain items here; in Minecraft seeds, carrots and potatoes are block items that plant their
     * crop.
     */
    public static final class_1792 field_8317 = register("wheat_seeds", new class_1792(64, 0));
    public static final class_1792 field_8309 = register("beetroot_seeds", new class_1792(64, 0));
    public static final class_1792 field_8179 = register("carrot", new class_1792(64, 0));
    public static final class_1792 field_8567 = register("potato", new class_1792(64, 0));
    public static final class_1792 field_42711 = register("torchflower_seeds", new class_1792(64, 0));
    public static final class_1792 field_43195 = register("pitcher_pod", new class_1792(64, 0));
    public static final class_1792 field_8861 = register("wheat", new class_1792(64, 0));
    public static final class_1792 field_8186 = register("beetroot", new class_1792(64, 0));
    public static final class_1792 field_8687 = register("emerald", new class_1792(64, 0));
    public static final class_1792 field_8529 = register("book", new class_1792(64, 0));
    /**
     * Plain item here; in Minecraft it is a block item that places a bone block.
     */
    public static final class_1792 field_8242 = register("bone_block", new class_1792(64, 0));
    public static final class_1792 field_8705 = register("water_bucket", new class_1792(1, 0));
    public static final class_1792 field_8598 = register("enchanted_book", new class_1792(1, 0));
    public static final class_1792 field_8324 = register("bone_meal", new class_1792(64, 0));

    static {
        register("iron_hoe", new class_1794(250));
        register("diamond_hoe", new class_1794(1561));
        register("iron_boots", new class_1792(1, 195));
        register("diamond_boots", new class_1792(1, 429));
        register("shears", new class_1792(1, 238));
        register("glass_bottle", new class_1792(64, 0));
        register("honeycomb", new class_1792(64, 0));
        register("honey_bottle", new class_1792(16, 0));
        for (class_2248 block : class_2246.all()) {
            if (block != class_2246.field_10124 && !(block instanceof class_2302) && !(block instanceof class_2320)) {
                class_1747 item = register(class_2246.idOf(block).method_12832(), new class_1747(block));
                BLOCK_ITEMS.put(block, item);
            }
        }
        // Only these six entries; Minecraft's composter table lists many more items, such as
        // torchflower seeds and pitcher pods.
        class_3962.field_17566.put(field_8317, 0.3F);
        class_3962.field_17566.put(field_8309, 0.3F);
        class_3962.field_17566.put(field_8861, 0.65F);
        class_3962.field_17566.put(field_8179, 0.65F);
        class_3962.field_17566.put(field_8567, 0.65F);
        class_3962.field_17566.put(field_8186, 0.65F);
    }

    private static <T extends class_1792> T register(String path, T item) {
        BY_ID.put("minecraft:" + path, item);
        return item;
    }

    /** The item with that id (minecraft: may be left out), or null. */
    public static class_1792 get(String id) { return BY_ID.get(id.contains(":") ? id : "minecraft:" + id); }

    static class_1792 blockItem(class_2248 block) { return BLOCK_ITEMS.get(block); }

    static String idOf(class_1792 item) {
        for (Map.Entry<String, class_1792> e : BY_ID.entrySet()) if (e.getValue() == item) return e.getKey();
        return "?";
    }
}
