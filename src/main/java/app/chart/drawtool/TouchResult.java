/*
 * Packs a touch outcome into one int: bit 31 carries a flag and the low bits carry one of the
 * result codes. The static helpers compose a value and split it back into its flag and code.
 */
package app.chart.drawtool;

// The high bit is a flag; the lower bits hold the result code.
public class TouchResult {

    /**
     * Bit 31 is the sign bit, so a flagged value is negative as an int.
     */
    private static final int STATUS_CHANGE_BIT = 0b10000000000000000000000000000000;
    static final int NO_RESULT = 0x0;
    static final int STARTED_CREATING = 0x1;
    static final int STARTED_SELECTING = 0x2;
    static final int STARTED_MOVING = 0x3;
    static final int MOVED = 0x4;
    static final int FINISHED = 0x5;

    static int flaggedValue(int result) {
        return composeFlagged(true, result);
    }

    static int flagOnly(boolean flag) {
        return composeFlagged(flag, NO_RESULT);
    }

    /**
     * Example: composeFlagged(true, MOVED) gives 0x80000004, and withoutFlag on that returns 4.
     */
    static int composeFlagged(boolean flag, int result) {
        return (flag? STATUS_CHANGE_BIT : 0x0) | result;
    }

    public static int withoutFlag(int touchResult) {
        return (touchResult & ~STATUS_CHANGE_BIT);
    }

    public static boolean hasFlag(int touchResult) {
        return (touchResult & STATUS_CHANGE_BIT) != 0;
    }
}
