/*
 * ema returns one value per bar, with NaN where no average exists yet or the bar is missing.
 * compute keeps the values from the first valid one at or after fromIndex, together with fill's
 * date.
 */
package app.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import chart.time.DataPoint;
import chart.time.PriceBar;

/**
 * Exponential moving average of the closes. It starts from the simple average of the first
 * [length] closes, then moves by 2 / (length + 1) of each new close's distance.
 */
public final class EmaCalculator {
    private EmaCalculator() {
    }

    public static class EmaResult {
        public Date date;
        public List<DataPoint> values = new ArrayList<>();
    }

    public static double[] ema(PriceBar[] bars, int length) {
        double[] result = new double[bars.length];
        java.util.Arrays.fill(result, Double.NaN);
        // Fewer bars than length leave every value NaN. Missing bars can still keep the seed from
        // forming even when there are enough bars.
        if (length <= 0 || bars.length < length) return result;
        double alpha = 2.0 / (length + 1);
        double sum = 0;
        int taken = 0;
        double previous = Double.NaN;
        for (int i = 0; i < bars.length; i++) {
            // A missing bar is skipped without breaking the chain: its slot stays NaN, and the
            // next close continues from the last average.
            if (IndicatorMath.isMissing(bars[i])) continue;
            double close = bars[i].close;
            if (taken < length) {
                sum += close;
                taken++;
                if (taken == length) {
                    previous = sum / length;
                    result[i] = previous;
                }
            } else {
                // With length 3, alpha is 0.5, so a previous average of 10 and a close of 14 give
                // 12.
                previous = previous + (close - previous) * alpha;
                result[i] = previous;
            }
        }
        return result;
    }

    public static EmaResult compute(PriceBar[] prices, int length, int fromIndex) {
        EmaResult result = new EmaResult();
        double[] values = ema(prices, length);
        result.date = IndicatorMath.fill(prices, values, IndicatorMath.firstValid(values, fromIndex), result.values);
        return result;
    }
}
