package element;

import android.graphics.Color;

import app.drawing.DrawContext;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import style.PaintStyle;
import style.StyleSetPair;

/**
 * A closed shape through a drawing's points ("shape"): a rectangle, an ellipse or a triangle.
 * Unless the resource sets a fill, it is filled with its stroke color at a fifth of its opacity.
 */
public class ShapeStyle extends StyleSetPair {
    private static final String FILL = "fillColor";

    @Override
    public StyleSetPair create(DrawContext context, ComponentConfig config) {
        super.create(context, config);
        fillMissing = config == null || !config.contains(FILL);
        return this;
    }

    private boolean fillMissing = true;

    /** The fill to use when the style sets none. */
    public int getDefaultFillColor() {
        int stroke = getStyle().getStrokeColor();
        return Color.argb(Color.alpha(stroke) / 5, Color.red(stroke), Color.green(stroke), Color.blue(stroke));
    }

    /** The fill color of [style], or the default fill when the resource set none. */
    public int fillColorOf(PaintStyle style) {
        return fillMissing ? getDefaultFillColor() : style.getFillColor();
    }
}
