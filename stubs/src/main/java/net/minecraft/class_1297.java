// Stand-in for the host: Minecraft's Entity: a position, command tags, alive until discarded.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1297 {
    protected final class_1937 world;
    /**
     * Final here, so entities in this stub never move.
     */
    protected final double x;
    protected final double y;
    protected final double z;
    private boolean removed;
    private final Set<String> commandTags = new HashSet<>();

    public class_1297(class_1937 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public boolean method_5805() { return !removed; }
    public void method_31472() { removed = true; }
    public Set<String> method_5752() { return commandTags; }
    /**
     * No limit here; Minecraft refuses a new tag once an entity already holds 1024.
     */
    public boolean method_5780(String tag) { return commandTags.add(tag); }

    public boolean method_5747(double fallDistance, float damagePerDistance, class_1282 source) { return false; }
}
