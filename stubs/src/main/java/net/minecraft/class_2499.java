// Stand-in for the host: Minecraft's NbtList.
package net.minecraft;

import java.util.ArrayList;
import java.util.Optional;

public final class class_2499 extends ArrayList<Object> {
    public Optional<class_2487> method_10602(int index) {
        return index < size() && get(index) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }
}
