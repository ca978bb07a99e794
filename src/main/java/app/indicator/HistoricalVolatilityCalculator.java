/*
 * Turns the closes into log returns and takes their sample standard deviation over a sliding
 * window. It then annualizes the result and stores it on the bars and in the result, starting from
 * the first value at or after fromIndex.
 */
package app.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import chart.time.DataPoint;
import chart.time.PriceBar;

/**
 * Historical volatility in percent: the standard deviation of the daily log returns of the closes
 * over [length] returns, scaled to a year of 250 trading days.
 */
public final class HistoricalVolatilityCalculator {
    private static final double TRADING_DAYS = 250.0;

    private HistoricalVolatilityCalculator() {
    }

    public static class HvResult {
        public Date date;
        public List<DataPoint> values = new ArrayList<>();
    }

    public static HvResult compute(PriceBar[] prices, int fromIndex, int length) {
        HvResult result = new HvResult();
        int n = prices.length;
        // An empty array returns before returns[0] is written.
        if (n == 0) return result;
        double[] returns = new double[n];
        returns[0] = Double.NaN;
        for (int i = 1; i < n; i++) {
            if (IndicatorMath.isMissing(prices[i]) || IndicatorMath.isMissing(prices[i - 1])
                    || prices[i - 1].close <= 0 || prices[i].close <= 0) {
                // A return needs both bars present and both closes positive, because the log of a
                // non-positive ratio is undefined.
                returns[i] = Double.NaN;
            } else {
                returns[i] = Math.log(prices[i].close / prices[i - 1].close);
            }
        }
        double[] hv = new double[n];
        for (int i = 0; i < n; i++) {
            hv[i] = Double.NaN;
            // Windows begin no earlier than index 1, so they never include returns[0], which is
            // NaN. A length of 1 or less gives no value.
            if (length <= 1 || i < length) continue;
            double sum = 0;
            double sumSq = 0;
            int count = 0;
            for (int j = i - length + 1; j <= i; j++) {
                if (Double.isNaN(returns[j])) continue;
                sum += returns[j];
                sumSq += returns[j] * returns[j];
                count++;
            }
            // The n - 1 divisor below needs at least two valid returns in the window.
            if (count < 2) continue;
            double mean = sum / count;
            // Sample variance from the running sums; rounding can push it slightly below zero,
            // hence the max with 0.
            double variance = (sumSq - count * mean * mean) / (count - 1);
            // A daily deviation of 0.01 gives 0.01 * sqrt(250) * 100, about 15.8 percent.
            hv[i] = Math.sqrt(Math.max(0, variance)) * Math.sqrt(TRADING_DAYS) * 100.0;
        }
        // The data window reads the volatility from aroonUp.
        IndicatorMath.store(prices, hv, (bar, value) -> bar.aroonUp = value);
        result.date = IndicatorMath.fill(prices, hv, IndicatorMath.firstValid(hv, fromIndex), result.values);
        return result;
    }
}
