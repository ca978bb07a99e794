package simplex.macaron.chart;

/**
 * Feature switches read from a chart's resource settings. A missing key means the feature is off.
 */
public final class ChartFeatures {
    /** Value of DOMAINAXIS_SCALE_MODE that spaces the domain axis by interval. */
    public static final String INTERVAL_SCALE_MODE = "DOMAINAXIS_INTERVAL_SCALE";

    private ChartFeatures() { }

    /**
     * Whether the domain axis is laid out per interval (DOMAINAXIS_SCALE_MODE), rather than
     * the default dynamic scale (ChartDefaults.DOMAIN_AXIS_SCALE_MODE).
     */
    public static boolean isIntervalMode(ChartResource resource) {
        if (resource == null) {
            return false;
        }
        String mode = resource.getStringOrDefault("DOMAINAXIS_SCALE_MODE", ChartDefaults.DOMAIN_AXIS_SCALE_MODE);
        return INTERVAL_SCALE_MODE.equals(mode);
    }

    /**
     * Whether the range axis of the plot scales its labels with the plot height
     * (&lt;PLOT&gt;_SCALED_HEIGHT, e.g. MAIN_SCALED_HEIGHT).
     */
    public static boolean isScaledHeight(ChartResource resource, String plotName) {
        if (resource == null || plotName == null) {
            return false;
        }
        return resource.getBooleanOrDefault(plotName.toUpperCase(java.util.Locale.ROOT) + "_SCALED_HEIGHT", false);
    }
}
