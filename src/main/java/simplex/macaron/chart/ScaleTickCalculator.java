/*
 * Picks price-axis tick sizes from the visible range, converted to hundredths and looked up in
 * fixed threshold tables. The next and previous ticks extend the upper and lower bounds by one
 * tickStep. pixelBounds is passed along but not used in any calculation shown. Labels use two
 * decimal places.
 */
package simplex.macaron.chart;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class ScaleTickCalculator implements axisformat.AxisFormatter {
    @Override
    public double getNextTick(double upperBound, double lowerBound, RectF pixelBounds) {
        // NaN bounds or an inverted range yield 0 instead of a tick.
        if (Double.isNaN(upperBound) || Double.isNaN(lowerBound) || upperBound < lowerBound) {
            return 0;
        }

        // Example: bounds 10..20 give a step of 2, so the next tick is 22; the previous tick would
        // be 8.
        double rangeMax = upperBound + tickStep(upperBound, lowerBound, pixelBounds);

        return rangeMax;
    }

    @Override
    public double getPreviousTick(double upperBound, double lowerBound, RectF pixelBounds) {
        if (Double.isNaN(upperBound) || Double.isNaN(lowerBound) || upperBound < lowerBound) {
            return 0;
        }

        double rangeMin = lowerBound - tickStep(upperBound, lowerBound, pixelBounds);

        return rangeMin;
    }

    @Override
    public NumberFormat createNumberFormat() {
        return new DecimalFormat("##0.00");
    }

    @Override
    public double roundDownToTick(double upperBound, double lowerBound, RectF pixelBounds) {
        if (Double.isNaN(upperBound) || Double.isNaN(lowerBound) || upperBound < lowerBound) {
            return 0;
        }

        final double tickSize;
        // Converts the range to hundredths, rounded to nearest. Example: (20 − 10) × 100 + 0.5 =
        // 1000.5, which truncates to 1000.
        final int lengthInPrice = (int) ((upperBound - lowerBound) * 100 + 0.5); // 10 ^ 2

        // This table differs from tickStep's above 800 hundredths. It uses 1 up to 2000 where
        // tickStep uses 2 or 3, so the rounding grid can be finer than the step.
        if (lengthInPrice > 4000) {
            tickSize = 10d;
        } else if (lengthInPrice > 2000) {
            tickSize = 5d;
        } else if (lengthInPrice > 1500) {
            tickSize = 1d;
        } else if (lengthInPrice > 800) {
            tickSize = 1d;
        } else if (lengthInPrice > 400) {
            tickSize = 1d;
        } else if (lengthInPrice > 200) {
            tickSize = 0.5d;
        } else if (lengthInPrice > 80) {
            tickSize = 0.25d;
        } else if (lengthInPrice > 40) {
            tickSize = 0.1d;
        } else {
            tickSize = 0.05d;
        }

        // Java's % keeps the sign of lowerBound. Example: 10.3 with tick 1 gives 10.0, but −10.3
        // gives −10.0, which is above the bound.
        final double excessFraction = lowerBound % tickSize;
        final double roundedLowerBound = lowerBound - excessFraction;

        return roundedLowerBound;
    }

    @Override
    public double tickStep(double upperBound, double lowerBound, RectF pixelBounds) {
        if (Double.isNaN(upperBound) || Double.isNaN(lowerBound) || upperBound < lowerBound) {
            return 0;
        }

        final double tickSize;
        // Same hundredths conversion as in roundDownToTick. Example: a range of 3.5 gives 350,
        // which falls in the >200 band and yields a step of 0.5.
        final int lengthInPrice = (int) ((upperBound - lowerBound) * 100 + 0.5); // 10 ^ 2

        if (lengthInPrice > 4000) {
            tickSize = 10d;
        } else if (lengthInPrice > 2000) {
            tickSize = 5d;
        } else if (lengthInPrice > 1500) {
            tickSize = 3d;
        } else if (lengthInPrice > 800) {
            tickSize = 2d;
        } else if (lengthInPrice > 400) {
            tickSize = 1d;
        } else if (lengthInPrice > 200) {
            tickSize = 0.5d;
        } else if (lengthInPrice > 80) {
            tickSize = 0.25d;
        } else if (lengthInPrice > 40) {
            tickSize = 0.1d;
        } else {
            tickSize = 0.05d;
        }

        return tickSize;
    }
}
