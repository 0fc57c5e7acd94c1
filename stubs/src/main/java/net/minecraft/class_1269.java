// Stand-in for the host: Minecraft's ActionResult.
package net.minecraft;

public final class class_1269 {
    public static final class_1269 field_5811 = new class_1269("PASS");
    public static final class_1269 field_5812 = new class_1269("SUCCESS");
    public static final class_1269 field_5814 = new class_1269("FAIL");
    private final String name;

    private class_1269(String name) { this.name = name; }

    /**
     * Only SUCCESS counts; Minecraft also accepts CONSUME and SUCCESS_SERVER.
     */
    public boolean method_23665() { return this == field_5812; }
    @Override public String toString() { return name; }
}
