/*
 * For each bar, scans the length-bar window ending there to get the bands. It writes them onto the
 * bars and fills the result lists from the first bar at or after fromIndex that has a middle
 * value.
 */
package app.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import chart.time.DataPoint;
import chart.time.PriceBar;

/**
 * High/low bands: the highest high and the lowest low of the last [length] bars, and their middle.
 */
public final class HighLowBandsCalculator {
    private HighLowBandsCalculator() {
    }

    public static class HighLowBandsResult {
        public Date date;
        public List<DataPoint> high = new ArrayList<>();
        public List<DataPoint> low = new ArrayList<>();
        public List<DataPoint> average = new ArrayList<>();
    }

    public static HighLowBandsResult compute(PriceBar[] prices, int fromIndex, int length) {
        HighLowBandsResult result = new HighLowBandsResult();
        int n = prices.length;
        double[] high = new double[n];
        double[] low = new double[n];
        double[] average = new double[n];
        for (int i = 0; i < n; i++) {
            high[i] = low[i] = average[i] = Double.NaN;
            // Bars before index length - 1 have no full window, and a length of zero or less gives
            // none at all; these stay NaN.
            if (length <= 0 || i < length - 1) continue;
            double hi = Double.NEGATIVE_INFINITY;
            double lo = Double.POSITIVE_INFINITY;
            for (int j = i - length + 1; j <= i; j++) {
                // Missing bars are left out. A window made only of missing bars keeps the infinite
                // starting values and gets no bands.
                if (IndicatorMath.isMissing(prices[j])) continue;
                hi = Math.max(hi, prices[j].high);
                lo = Math.min(lo, prices[j].low);
            }
            if (Double.isInfinite(hi) || Double.isInfinite(lo)) continue;
            high[i] = hi;
            low[i] = lo;
            // A highest high of 110 and a lowest low of 90 give a middle of 100.
            average[i] = (hi + lo) / 2.0;
        }
        // The data window reads the high, low and middle bands from roc, obv and adl.
        IndicatorMath.store(prices, high, (bar, value) -> bar.roc = value);
        IndicatorMath.store(prices, low, (bar, value) -> bar.obv = value);
        IndicatorMath.store(prices, average, (bar, value) -> bar.adl = value);
        // The start is taken from average but used for all three lists. This is sound because the
        // three arrays are NaN at exactly the same bars.
        int start = IndicatorMath.firstValid(average, fromIndex);
        result.date = IndicatorMath.fill(prices, high, start, result.high);
        IndicatorMath.fill(prices, low, start, result.low);
        IndicatorMath.fill(prices, average, start, result.average);
        return result;
    }
}
