package simplex.macaron.chart.drawline.model;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Settings of a drawing component: named string values, and the name of the style variant the
 * component is drawn with (null for the default look). Configurations read from the chart
 * resources also nest: a key may hold a child configuration or a list of them.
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

    /** The value as a string, or [defaultValue] when it is not set. */
    default String getString(String key, String defaultValue) {
        String value = getString(key);
        return value != null ? value : defaultValue;
    }

    /** The value as a number, or [defaultValue] when it is not set or not a number. */
    default double getDouble(String key, double defaultValue) {
        String value = getString(key);
        if (value == null) return defaultValue;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    default float getFloat(String key, float defaultValue) {
        return (float) getDouble(key, defaultValue);
    }

    default int getInt(String key, int defaultValue) {
        return (int) Math.round(getDouble(key, defaultValue));
    }

    /** "true"/"false" (any case); anything else gives [defaultValue]. */
    default boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        if ("true".equalsIgnoreCase(value)) return true;
        if ("false".equalsIgnoreCase(value)) return false;
        return defaultValue;
    }

    /** The nested configuration under [key], or null when the key holds none. */
    default ComponentConfig getChild(String key) {
        return null;
    }

    /** The list of nested configurations under [key]; empty when the key holds none. */
    default List<ComponentConfig> getChildren(String key) {
        return Collections.emptyList();
    }

    /** The keys this configuration sets. */
    default Set<String> keys() {
        return Collections.emptySet();
    }
}
