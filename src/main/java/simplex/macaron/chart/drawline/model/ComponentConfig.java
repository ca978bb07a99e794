package simplex.macaron.chart.drawline.model;

/**
 * Settings of a drawing component: named string values, and the name of the style variant the
 * component is drawn with (null for the default look).
 */
public interface ComponentConfig {
    boolean contains(String key);

    /** The value of the key, or null when it is not set. */
    String getString(String key);

    /** The style variant, or null for the default. */
    String styleName();

    /**
     * The style key a component looks its look up under: the default key, qualified by the
     * config's style variant when it names one ("channelLine" with variant "bold" gives
     * "channelLine.bold").
     */
    static String resolveKey(ComponentConfig config, String defaultKey) {
        String variant = config == null ? null : config.styleName();
        if (variant == null || variant.isEmpty()) {
            return defaultKey;
        }
        return defaultKey + "." + variant;
    }
}
