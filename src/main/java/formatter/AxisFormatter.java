package formatter;

import android.graphics.RectF;

import java.text.NumberFormat;

/**
 * Scales a value axis: from the highest and lowest value to show and the pixel area, it gives the
 * axis bounds, the gap between ticks and the first tick, and the format of the tick labels.
 */
public interface AxisFormatter {
    NumberFormat getNumberFormat();

    double getUpperBound(double max, double min, RectF area);

    double getLowerBound(double max, double min, RectF area);

    double getTickGap(double max, double min, RectF area);

    double getLowerTickValue(double max, double min, RectF area);
}
