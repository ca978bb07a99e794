package simplex.macaron.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import simplex.macaron.chart.util.TextUtility;

/**
 * Draws the label of a value on the range axis of a plot (e.g. the last rate), in place of the
 * plain text the plot draws by default.
 */
public interface RangeLabelRenderer {
    void drawLabel(Canvas canvas, Paint paint, String label, RectF bounds, TextUtility.HorizontalAlignment align);
}
