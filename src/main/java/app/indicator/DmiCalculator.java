/*
 * Computes +DI, -DI and ADX arrays per bar, writes them onto the bars and copies them into the
 * result lists. The copy starts at the first valid +DI at or after fromIndex. The first loop
 * builds Wilder-smoothed sums of true range and directional movement and derives DX from them. The
 * second loop smooths DX into the ADX. A missing bar, and the bar after it, get no value.
 */
package app.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import chart.time.DataPoint;
import chart.time.PriceBar;

/**
 * Directional movement (Wilder): +DI and -DI over [diLength] bars and the ADX, the smoothed
 * distance between them over [adxLength] bars. The three series share one start; the ADX is NaN
 * until it has enough bars.
 */
public final class DmiCalculator {
    private DmiCalculator() {
    }

    public static class DmiResult {
        public Date date;
        public List<DataPoint> plusDi = new ArrayList<>();
        public List<DataPoint> minusDi = new ArrayList<>();
        public List<DataPoint> adx = new ArrayList<>();
    }

    public static DmiResult compute(PriceBar[] prices, int fromIndex, int diLength, int adxLength) {
        DmiResult result = new DmiResult();
        int n = prices.length;
        double[] plus = new double[n];
        double[] minus = new double[n];
        double[] adx = new double[n];
        java.util.Arrays.fill(plus, Double.NaN);
        java.util.Arrays.fill(minus, Double.NaN);
        java.util.Arrays.fill(adx, Double.NaN);
        // With diLength bars or fewer, an empty result is returned and nothing is stored on the
        // bars.
        if (diLength <= 0 || n <= diLength) {
            return result;
        }
        double trSum = 0;
        double plusSum = 0;
        double minusSum = 0;
        double[] dx = new double[n];
        java.util.Arrays.fill(dx, Double.NaN);
        for (int i = 1; i < n; i++) {
            PriceBar bar = prices[i];
            PriceBar prev = prices[i - 1];
            if (IndicatorMath.isMissing(bar) || IndicatorMath.isMissing(prev)) continue;
            double up = bar.high - prev.high;
            double down = prev.low - bar.low;
            // Only the larger move counts, and only when it is positive; a tie gives zero to both.
            // For example, up 2 and down 1 give +DM 2 and -DM 0.
            double plusDm = up > down && up > 0 ? up : 0;
            double minusDm = down > up && down > 0 ? down : 0;
            // True range widens the bar's own span to cover a gap from the previous close.
            double tr = Math.max(bar.high - bar.low, Math.max(Math.abs(bar.high - prev.close), Math.abs(bar.low - prev.close)));
            // Indices 1 to diLength are summed plainly, so the first DI values appear at index
            // diLength.
            if (i <= diLength) {
                trSum += tr;
                plusSum += plusDm;
                minusSum += minusDm;
                if (i < diLength) continue;
            } else {
                // Wilder smoothing: with diLength 14, a sum of 28 and a new tr of 3, the sum
                // becomes 28 - 2 + 3 = 29.
                trSum = trSum - trSum / diLength + tr;
                plusSum = plusSum - plusSum / diLength + plusDm;
                minusSum = minusSum - minusSum / diLength + minusDm;
            }
            // A zero true-range sum, as on flat bars, leaves DI and DX NaN for that bar.
            if (trSum <= 0) continue;
            plus[i] = 100.0 * plusSum / trSum;
            minus[i] = 100.0 * minusSum / trSum;
            double total = plus[i] + minus[i];
            // When both DIs are zero, DX is taken as 0 to avoid dividing by zero.
            dx[i] = total > 0 ? 100.0 * Math.abs(plus[i] - minus[i]) / total : 0;
        }
        if (adxLength > 0) {
            double previous = Double.NaN;
            double sum = 0;
            int taken = 0;
            // The ADX is seeded with the plain mean of the first adxLength DX values. After that,
            // with adxLength 14, an ADX of 20 and a DX of 34 give (20 * 13 + 34) / 14 = 21.
            for (int i = 0; i < n; i++) {
                if (Double.isNaN(dx[i])) continue;
                if (taken < adxLength) {
                    sum += dx[i];
                    taken++;
                    if (taken == adxLength) {
                        previous = sum / adxLength;
                        adx[i] = previous;
                    }
                } else {
                    previous = (previous * (adxLength - 1) + dx[i]) / adxLength;
                    adx[i] = previous;
                }
            }
        }
        IndicatorMath.store(prices, plus, (bar, value) -> bar.plusDi = value);
        IndicatorMath.store(prices, minus, (bar, value) -> bar.minusDi = value);
        IndicatorMath.store(prices, adx, (bar, value) -> bar.adx = value);
        // All three lists share the +DI start, so ADX entries before its own seed are NaN, and
        // result.date is the date that fill returns for that start.
        int start = IndicatorMath.firstValid(plus, fromIndex);
        result.date = IndicatorMath.fill(prices, plus, start, result.plusDi);
        IndicatorMath.fill(prices, minus, start, result.minusDi);
        IndicatorMath.fill(prices, adx, start, result.adx);
        return result;
    }
}
