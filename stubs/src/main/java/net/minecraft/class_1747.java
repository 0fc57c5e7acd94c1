// Stand-in for the host: Minecraft's BlockItem. place sets the block, hands the stack's components to a new
// block entity, calls the block's onPlaced and uses up one item (none in creative).
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block) {
        super(64, 0);
        this.block = block;
    }

    public class_1269 method_7712(class_1750 ctx) {
        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        class_1799 stack = ctx.method_8041();
        if (!world.method_8320(pos).method_26215()) return class_1269.field_5814;
        class_2680 state = block.method_9564();
        world.method_8652(pos, state, 11);
        class_2586 be = world.method_8321(pos);
        if (be != null) be.readComponentsFrom(stack);
        block.method_9567(world, pos, state, ctx.player(), stack);
        if (!ctx.player().method_31549().field_7477) stack.method_7934(1);
        return class_1269.field_5812;
    }
}
