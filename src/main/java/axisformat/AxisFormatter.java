package axisformat;

import android.graphics.RectF;

import java.text.NumberFormat;

/**
 * A value axis scaler that widens the shown range by one tick on each side: the next tick above
 * the highest value and the previous one below the lowest.
 */
public interface AxisFormatter extends format.AxisFormatter {
    double getNextTick(double upperBound, double lowerBound, RectF pixelBounds);

    double getPreviousTick(double upperBound, double lowerBound, RectF pixelBounds);

    NumberFormat createNumberFormat();

    double roundDownToTick(double upperBound, double lowerBound, RectF pixelBounds);

    double tickStep(double upperBound, double lowerBound, RectF pixelBounds);

    @Override
    default NumberFormat getNumberFormat() {
        return createNumberFormat();
    }

    @Override
    default double getUpperBound(double max, double min, RectF area) {
        return getNextTick(max, min, area);
    }

    @Override
    default double getLowerBound(double max, double min, RectF area) {
        return getPreviousTick(max, min, area);
    }

    @Override
    default double getTickGap(double max, double min, RectF area) {
        return tickStep(max, min, area);
    }

    @Override
    default double getLowerTickValue(double max, double min, RectF area) {
        return roundDownToTick(max, min, area);
    }
}
