// Stand-in for the host: Minecraft's LivingEntity: equipment and health; a fall hurts by the distance past 3.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health = 20.0F;

    public class_1309(class_1937 world, double x, double y, double z) { super(world, x, y, z); }

    public class_1799 getEquippedStack(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void equipStack(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6047() { return getEquippedStack(class_1304.field_6173); }
    public class_1799 method_6079() { return getEquippedStack(class_1304.field_6171); }

    @Override
    public boolean method_5747(double fallDistance, float damagePerDistance, class_1282 source) {
        // Safe distance is fixed at 3 with nothing to lower it; Minecraft also counts jump boost
        // and feather falling.
        int damage = (int) Math.ceil((fallDistance - 3.0) * damagePerDistance);
        if (damage <= 0) return false;
        health = Math.max(0.0F, health - damage);
        world.method_8503().print(this + " took " + damage + " " + source + " damage, health " + health);
        return true;
    }
}
