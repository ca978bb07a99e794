package hittest;

import simplex.macaron.chart.hittest.HitObjectType;

/**
 * Questions about a hit test result that the chart views ask when handling a touch.
 */
public final class HitTestHelper {
    private HitTestHelper() {
    }

    /** Whether the point lies on a range (value) axis. */
    public static boolean isOnRangeAxis(HitTestResults results) {
        return results != null && results.contains(HitObjectType.RANGE_AXIS);
    }

    /** Whether the point lies inside a plot, its axes included. */
    public static boolean isInPlotArea(HitTestResults results) {
        return results != null
                && (results.contains(HitObjectType.PLOT) || results.contains(HitObjectType.DOMAIN_AXIS)
                || results.contains(HitObjectType.RANGE_AXIS));
    }

    /** Whether the point lies on the time axis area of a plot. */
    public static boolean isOnDomainAxis(HitTestResults results) {
        return results != null && results.contains(HitObjectType.DOMAIN_AXIS);
    }
}
