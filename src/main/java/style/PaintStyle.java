package style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import app.drawing.DrawContext;
import simplex.macaron.chart.drawline.model.ComponentConfig;

/**
 * How one element of a drawing is painted: stroke, fill, text and sizes. Sizes are read in dp
 * (text in sp) and held in pixels. Colors are written "#RRGGBB" / "#AARRGGBB", or "?name" for a
 * color attribute of the theme.
 *
 * Keys: color (stroke and text when they are not set), strokeColor, fillColor, textColor,
 * strokeWidth, dash ("on,off" lengths), radius, textSize, padding ("all" or
 * "left,top,right,bottom"), hitSlop, name (the label shown while the element is dragged).
 */
public final class PaintStyle {
    public static final int DEFAULT_COLOR = 0xFF1E88E5;

    private int strokeColor = DEFAULT_COLOR;
    private int fillColor = Color.TRANSPARENT;
    private int textColor = Color.WHITE;
    private float strokeWidth;
    private float[] dash;
    private float radius;
    private float textSize;
    private float hitSlop;
    private RectF padding = new RectF();
    private String name;

    private PaintStyle() { }

    /** The look used when a resource sets nothing: a 1.5dp blue line, 5dp points, 11sp text. */
    public static PaintStyle defaults(Context context) {
        PaintStyle style = new PaintStyle();
        style.strokeWidth = dp(context, 1.5f);
        style.radius = dp(context, 5f);
        style.textSize = sp(context, 11f);
        style.hitSlop = dp(context, 16f);
        float p = dp(context, 4f);
        style.padding = new RectF(p, p, p, p);
        return style;
    }

    /** [base] with the values [config] sets laid over it; a null config gives a copy of base. */
    public static PaintStyle from(DrawContext drawContext, ComponentConfig config, PaintStyle base) {
        Context context = drawContext.getContext();
        PaintStyle style = base != null ? base.copy() : defaults(context);
        if (config == null) {
            return style;
        }
        if (config.contains("color")) {
            int color = parseColor(drawContext, config.getString("color"), style.strokeColor);
            style.strokeColor = color;
            style.textColor = color;
        }
        style.strokeColor = parseColor(drawContext, config.getString("strokeColor"), style.strokeColor);
        style.fillColor = parseColor(drawContext, config.getString("fillColor"), style.fillColor);
        style.textColor = parseColor(drawContext, config.getString("textColor"), style.textColor);
        if (config.contains("strokeWidth")) style.strokeWidth = dp(context, config.getFloat("strokeWidth", 1.5f));
        if (config.contains("radius")) style.radius = dp(context, config.getFloat("radius", 5f));
        if (config.contains("textSize")) style.textSize = sp(context, config.getFloat("textSize", 11f));
        if (config.contains("hitSlop")) style.hitSlop = dp(context, config.getFloat("hitSlop", 16f));
        if (config.contains("dash")) style.dash = parseLengths(context, config.getString("dash"));
        if (config.contains("padding")) {
            float[] p = parseLengths(context, config.getString("padding"));
            if (p != null && p.length == 1) style.padding = new RectF(p[0], p[0], p[0], p[0]);
            else if (p != null && p.length >= 4) style.padding = new RectF(p[0], p[1], p[2], p[3]);
        }
        if (config.contains("name")) style.name = config.getString("name");
        return style;
    }

    public PaintStyle copy() {
        PaintStyle copy = new PaintStyle();
        copy.strokeColor = strokeColor;
        copy.fillColor = fillColor;
        copy.textColor = textColor;
        copy.strokeWidth = strokeWidth;
        copy.dash = dash != null ? dash.clone() : null;
        copy.radius = radius;
        copy.textSize = textSize;
        copy.hitSlop = hitSlop;
        copy.padding = new RectF(padding);
        copy.name = name;
        return copy;
    }

    private static int parseColor(DrawContext drawContext, String value, int fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        String text = value.trim();
        if (text.startsWith("?")) {
            Context context = drawContext.getContext();
            int resolved = drawContext.getResourceResolver().resolveAttribute(context, text);
            if (resolved == 0) {
                return fallback;
            }
            try {
                return ContextCompat.getColor(context, resolved);
            } catch (RuntimeException notAResource) {
                // The attribute held the color itself rather than a color resource.
                return resolved;
            }
        }
        try {
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static float[] parseLengths(Context context, String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",");
        float[] lengths = new float[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                lengths[i] = dp(context, Float.parseFloat(parts[i].trim()));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return lengths;
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    /** A stroke paint of this style (dashed when a dash is set). */
    public Paint strokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        if (dash != null && dash.length >= 2 && dash.length % 2 == 0) {
            paint.setPathEffect(new DashPathEffect(dash, 0f));
        }
        return paint;
    }

    /** A fill paint of this style; transparent when no fill color is set. */
    public Paint fillPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        return paint;
    }

    /** A fill paint in the stroke color, for solid points and marker backgrounds. */
    public Paint solidPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(strokeColor);
        return paint;
    }

    public Paint textPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    public boolean hasFill() {
        return Color.alpha(fillColor) != 0;
    }

    public int getStrokeColor() { return strokeColor; }
    public int getFillColor() { return fillColor; }
    public int getTextColor() { return textColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public float getRadius() { return radius; }
    public float getTextSize() { return textSize; }
    public float getHitSlop() { return hitSlop; }
    public RectF getPadding() { return new RectF(padding); }
    public String getName() { return name; }
}
