package axis;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * A value axis scaler described by its maximum, minimum, tick interval and base (first tick)
 * value. Without its own numbers the axis shows exactly the values and one tick, with two
 * decimals.
 */
public interface AxisFormatter extends format.AxisFormatter {
    default NumberFormat getNumberFormat() {
        return new DecimalFormat("##0.00");
    }

    default double getMaximum(double max, double min, RectF area) {
        return max;
    }

    default double getMinimum(double max, double min, RectF area) {
        return min;
    }

    double getTickInterval(double max, double min, RectF area);

    default double getBaseValue(double max, double min, RectF area) {
        return getMinimum(max, min, area);
    }

    @Override
    default double getUpperBound(double max, double min, RectF area) {
        return getMaximum(max, min, area);
    }

    @Override
    default double getLowerBound(double max, double min, RectF area) {
        return getMinimum(max, min, area);
    }

    @Override
    default double getTickGap(double max, double min, RectF area) {
        return getTickInterval(max, min, area);
    }

    @Override
    default double getLowerTickValue(double max, double min, RectF area) {
        return getBaseValue(max, min, area);
    }
}
