package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;

/**
 * The moving-average pairs the MACD is built from: per bar, the short and the long exponential
 * average of the closes, or the exponential average of a derived series. A side without a value
 * at a bar (not enough bars yet) is null.
 */
final class DividendAxisFormatter {
    private DividendAxisFormatter() {
    }

    static class IndexPair {
        final DataPoint first;
        final DataPoint second;

        IndexPair(DataPoint first, DataPoint second) {
            this.first = first;
            this.second = second;
        }
    }

    /** Per bar, the [shorter]- and the [longer]-bar exponential average of the closes. */
    static IndexPair[] lagPairs(PriceBar[] bars, int shorter, int longer) {
        double[] first = EmaCalculator.ema(bars, shorter);
        double[] second = EmaCalculator.ema(bars, longer);
        IndexPair[] pairs = new IndexPair[bars.length];
        for (int i = 0; i < bars.length; i++) {
            pairs[i] = new IndexPair(pointOf(first[i]), pointOf(second[i]));
        }
        return pairs;
    }

    /**
     * Per index, the [period]-value exponential average of [values] as the first of the pair; null
     * before index [from] - 1, where the series it follows has no value yet, and before the
     * average has [period] values.
     */
    static IndexPair[] pairsOf(double[] values, int period, int from) {
        IndexPair[] pairs = new IndexPair[values.length];
        if (period <= 0) return pairs;
        double alpha = 2.0 / (period + 1);
        double sum = 0;
        int taken = 0;
        double average = Double.NaN;
        for (int i = Math.max(0, from - 1); i < values.length; i++) {
            if (Double.isNaN(values[i]) || Double.isInfinite(values[i])) continue;
            if (taken < period) {
                sum += values[i];
                if (++taken == period) average = sum / period;
            } else {
                average += (values[i] - average) * alpha;
            }
            if (taken == period) pairs[i] = new IndexPair(new DataPoint(average), null);
        }
        return pairs;
    }

    private static DataPoint pointOf(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) ? null : new DataPoint(value);
    }
}
