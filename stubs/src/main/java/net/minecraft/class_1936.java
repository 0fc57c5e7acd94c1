// Stand-in for the host: Minecraft's WorldAccess.
package net.minecraft;

public interface class_1936 extends class_4538 {
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
    void method_43276(class_5712 event, class_2338 pos, class_5712.class_7397 emitter);
    void method_64310(class_2338 pos, class_2248 block, int delay);
    class_5819 method_8409();
}
