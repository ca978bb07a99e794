package style;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.drawing.DrawContext;
import app.drawing.DrawLineFactory;
import simplex.macaron.chart.drawline.model.ComponentConfig;

/**
 * The look of one kind of drawing (e.g. "horizontalLine"): its named element styles (each a
 * child configuration with an "elementType", e.g. "line", "axisMarker") and the styles of its
 * points in order (the "points" list).
 */
public class DrawStyle {
    private final ComponentConfig config;
    private final Map<String, StyleSetPair> componentStyles = new LinkedHashMap<>();
    private final List<StyleSetPair> pointStyles = new ArrayList<>();

    public DrawStyle(DrawContext context, ComponentConfig config) {
        this.config = config;
        if (config == null) {
            return;
        }
        for (String key : config.keys()) {
            ComponentConfig child = config.getChild(key);
            if (child != null && child.contains("elementType")) {
                componentStyles.put(key, DrawLineFactory.createElement(context, child));
            }
        }
        for (ComponentConfig point : config.getChildren("points")) {
            pointStyles.add(DrawLineFactory.createElement(context, point));
        }
    }

    public ComponentConfig getConfig() {
        return config;
    }

    /** The element style named [name], or null when the resource defines none. */
    public StyleSetPair getComponentStyle(String name) {
        return componentStyles.get(name);
    }

    /**
     * The style of point [index]; a drawing with fewer point styles than points reuses its last
     * one. Null when it has none.
     */
    public StyleSetPair getPointStyle(int index) {
        if (pointStyles.isEmpty()) {
            return null;
        }
        return pointStyles.get(Math.min(index, pointStyles.size() - 1));
    }

    public int getPointStyleCount() {
        return pointStyles.size();
    }
}
