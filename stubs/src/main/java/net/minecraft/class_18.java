// Stand-in for the host: Minecraft's PersistentState; a dirty one is written when the world saves.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    public void method_80() { dirty = true; }
    public boolean isDirty() { return dirty; }
    void setDirty(boolean dirty) { this.dirty = dirty; }
}
