// Stand-in for the host: Minecraft's BlockState.
package net.minecraft;

import java.util.Map;
import java.util.function.Predicate;

public final class class_2680 extends class_2688<class_2248, class_2680> {
    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) { super(block, entries); }

    @Override protected class_2680 create(Map<class_2769<?>, Comparable<?>> entries) { return new class_2680(owner, entries); }

    public class_2248 method_26204() { return owner; }
    public boolean method_27852(class_2248 block) { return owner == block; }
    /**
     * Only one block counts here, while the game's air check also holds for cave air and void air.
     */
    public boolean method_26215() { return owner == class_2246.field_10124; }
    public boolean method_26164(class_6862<class_2248> tag) { return owner.tags.contains(tag); }
    public boolean method_27851(class_6862<class_2248> tag, Predicate<class_2680> predicate) { return method_26164(tag) && predicate.test(this); }

    /** Experience and the like after the drops; nothing the stand-in keeps. */
    public void method_26180(class_3218 world, class_2338 pos, class_1799 tool, boolean dropExperience) { }
}
