// Stand-in for the host: Minecraft's BlockEntity: its save data (through the write and read views) and the
// components it gives a dropped item or takes from a placed one.
package net.minecraft;

import com.google.gson.JsonObject;

public class class_2586 {
    protected class_1937 world;
    protected final class_2338 pos;

    public class_2586(class_2338 pos, class_2680 state) { this.pos = pos; }

    public class_1937 method_10997() { return world; }
    public class_2338 method_11016() { return pos; }
    public void method_5431() { }

    protected void method_11007(class_11372 view) { }
    protected void method_11014(class_11368 view) { }
    protected void method_57567(class_9323.class_9324 builder) { }
    protected void method_57568(class_9473 components) { }

    public JsonObject save() {
        class_11372 view = new class_11372();
        method_11007(view);
        return view.json;
    }

    public void load(JsonObject json) { method_11014(new class_11368(json)); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addComponentsTo(class_1799 stack) {
        class_9323.class_9324 builder = new class_9323.class_9324();
        method_57567(builder);
        builder.components.forEach((type, value) -> stack.method_57379((class_9331) type, value));
    }

    public void readComponentsFrom(class_1799 stack) { method_57568(stack); }
}
