// Stand-in for the host: Minecraft's TradedItem.
package net.minecraft;

public record class_9306(class_1935 item, int count) {
    @Override public String toString() { return count + " " + item.method_8389(); }
}
