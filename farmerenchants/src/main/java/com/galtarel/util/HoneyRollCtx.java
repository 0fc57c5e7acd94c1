package com.galtarel.util;

/**
 * Per-thread honey rolls shared by the beehive release mixins: a roll queued by the delivery hook
 * (PENDING_ROLL) and the roll the current release used (LAST_ROLL).
 */
public final class HoneyRollCtx {
    private HoneyRollCtx() {}

    public static final ThreadLocal<Integer> PENDING_ROLL = new ThreadLocal<>();
    public static final ThreadLocal<Integer> LAST_ROLL = new ThreadLocal<>();

    /** Returns the queued roll, or null, and clears it. */
    public static Integer pollPending() {
        Integer roll = PENDING_ROLL.get();
        PENDING_ROLL.remove();
        return roll;
    }

    public static void setLast(int roll) { LAST_ROLL.set(roll); }

    public static Integer getLast() { return LAST_ROLL.get(); }

    public static void clearLast() { LAST_ROLL.remove(); }
}
