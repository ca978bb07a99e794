package line;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import marker.Marker;
import simplex.macaron.chart.axis.NumberAxis;

/**
 * A horizontal reference line at a value, such as the 30 and 70 lines of an RSI, with the value as
 * a label at its right end when asked for, in the size of its axis's labels.
 */
public class Baseline extends Marker {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The label's ink, measured at each draw. */
    private final Rect ink = new Rect();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showLabel;

    public Baseline(double value) {
        super(value);
        linePaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setWidth(float width) {
        linePaint.setStrokeWidth(width);
    }

    public void setColor(int color) {
        linePaint.setColor(color);
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setLabelColor(int color) {
        labelPaint.setColor(color);
    }

    public void setLabelTextSize(float size) {
        labelPaint.setTextSize(size);
    }

    @Override
    public void draw(Canvas canvas, RectF dataArea) {
        NumberAxis axis = getAxis();
        if (axis == null || canvas == null || dataArea == null) return;
        double[] range = axis.getRange();
        double value = getValue();
        if (value > range[0] || value < range[1]) return;
        float y = axis.valueToCoordinate(value, dataArea);
        canvas.drawLine(dataArea.left, y, dataArea.right, y, linePaint);
        if (showLabel) {
            String text = axis.getNumberFormat().format(value);
            labelPaint.setTextSize(axis.getTextSize());
            labelPaint.getTextBounds(text, 0, text.length(), ink);
            // Above the line, or below it where the plot's top would cut the label.
            float base = y - 2f + ink.top < dataArea.top ? y + 2f - ink.top : y - 2f;
            canvas.drawText(text, dataArea.right - 2f, base, labelPaint);
        }
    }
}
