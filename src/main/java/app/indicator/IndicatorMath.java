package app.indicator;

import java.util.Date;
import java.util.List;
import java.util.function.BiConsumer;

import chart.time.DataPoint;
import chart.time.PriceBar;
import indicator.snapshot.IndicatorSnapshot;

/**
 * Shared steps of the calculators: a series is cut at the first index that has a value, and from
 * there every bar gets a point, NaN marking a bar without a value.
 */
final class IndicatorMath {
    private IndicatorMath() {
    }

    /** The first index at or after [fromIndex] where [values] has a number; -1 when none. */
    static int firstValid(double[] values, int fromIndex) {
        for (int i = Math.max(0, fromIndex); i < values.length; i++) {
            if (!Double.isNaN(values[i]) && !Double.isInfinite(values[i])) return i;
        }
        return -1;
    }

    /** Adds values[start..] to [out] as points and gives the date of bars[start]; null when start < 0. */
    static Date fill(PriceBar[] bars, double[] values, int start, List<DataPoint> out) {
        if (start < 0) return null;
        for (int i = start; i < values.length; i++) {
            out.add(new DataPoint(values[i]));
        }
        return bars[start].date;
    }

    /**
     * Stores values[i] into the field of bars[i] that the data window reads, null for a bar without
     * a value; bars that are no snapshots are skipped.
     */
    static void store(PriceBar[] bars, double[] values, BiConsumer<IndicatorSnapshot, Double> field) {
        for (int i = 0; i < bars.length && i < values.length; i++) {
            if (bars[i] instanceof IndicatorSnapshot) {
                double value = values[i];
                field.accept((IndicatorSnapshot) bars[i], Double.isNaN(value) || Double.isInfinite(value) ? null : value);
            }
        }
    }

    static boolean isMissing(PriceBar bar) {
        return bar == null || Double.isNaN(bar.close) || Double.isInfinite(bar.close);
    }

    /** Simple moving average of closes over [length] bars ending at each index. */
    static double[] smaOfCloses(PriceBar[] bars, int length) {
        double[] result = new double[bars.length];
        java.util.Arrays.fill(result, Double.NaN);
        if (length <= 0) return result;
        double sum = 0;
        int count = 0;
        for (int i = 0; i < bars.length; i++) {
            double close = isMissing(bars[i]) ? Double.NaN : bars[i].close;
            if (!Double.isNaN(close)) {
                sum += close;
                count++;
            }
            if (i >= length) {
                double old = isMissing(bars[i - length]) ? Double.NaN : bars[i - length].close;
                if (!Double.isNaN(old)) {
                    sum -= old;
                    count--;
                }
            }
            if (i >= length - 1 && count == length) {
                result[i] = sum / length;
            }
        }
        return result;
    }
}
