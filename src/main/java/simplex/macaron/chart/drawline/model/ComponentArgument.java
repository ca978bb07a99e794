package simplex.macaron.chart.drawline.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings a drawing component is created with: its style variant and any further values.
 */
public class ComponentArgument implements ComponentConfig {
    private String styleName;
    private final Map<String, String> values = new LinkedHashMap<>();

    public ComponentArgument() { }

    public ComponentArgument(String styleName) {
        this.styleName = styleName;
    }

    /** A copy of [other]: its style variant and values (none for null). */
    public ComponentArgument(ComponentArgument other) {
        if (other != null) {
            this.styleName = other.styleName;
            this.values.putAll(other.values);
        }
    }

    @Override
    public String styleName() {
        return styleName;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    @Override
    public java.util.Set<String> keys() {
        return java.util.Collections.unmodifiableSet(values.keySet());
    }

    @Override
    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public String getString(String key) {
        return values.get(key);
    }

    public ComponentArgument put(String key, String value) {
        values.put(key, value);
        return this;
    }
}
