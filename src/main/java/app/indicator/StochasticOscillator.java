/*
 * Computes a stochastic oscillator: raw %K places each close within the highest high and lowest
 * low of the last gateSize bars, slow %K smooths it with half-weight exponential smoothing, and %D
 * is a simple average of slow %K over smoothD bars. Results go into lists and into each bar's atr
 * (raw %K), slowK and stochasticD slots; bars without enough history get null in all three.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import indicator.snapshot.IndicatorSnapshot;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class StochasticOscillator {

    public static class StochasticResult {
        public List<DataPoint> slowKValues; // slow %K
        public List<DataPoint> kValues;    // %K raw
        public List<DataPoint> dValues;    // %D (final smoothed)
        public List<Boolean> signalFlags;
        public Date startDate;

        public StochasticResult() {
            startDate = null;
            kValues = new ArrayList<>();
            dValues = new ArrayList<>();
            slowKValues = new ArrayList<>();
            signalFlags = new ArrayList<>();
        }
    }

    public static StochasticResult computeStochastic(PriceBar[] bars, int startIndex, int gateSize, int period, int smoothD) {
        int size = bars.length;
        StochasticResult result = new StochasticResult();

        double[] K = new double[size];
        double[] D = new double[size];      // smoothed %D
        double[] SlowK = new double[size];  // slow %K

        for (int i = 0; i < size; i++) {
            double[] hl = highLowRange(bars, i, gateSize);
            // No full gateSize window yet, i.e. i < gateSize - 1.
            if (hl == null) {
                // неготовы данные
                ((IndicatorSnapshot) bars[i]).atr = null;
                ((IndicatorSnapshot) bars[i]).slowK = null;
                ((IndicatorSnapshot) bars[i]).stochasticD = null;
                continue;
            }
            double highGate = hl[0], lowGate = hl[1];
            // A zero range, with all highs and lows equal, gives %K 0 instead of dividing by zero.
            double range = highGate - lowGate;

            // raw %K
            K[i] = (range > 0) ? ((bars[i].close - lowGate) / range * 100.0) : 0.0;

            // "slow" here == exponential smoothing of K with alpha = 0.5
            if (i < gateSize + (period - 1)) {
                // слишком рано для EMA-storage: просто инициализировать
                SlowK[i] = K[i];
            } else {
                // Each step moves halfway toward the new %K, e.g. previous 40 and %K 80 give 60.
                SlowK[i] = SlowK[i - 1] + (K[i] - SlowK[i - 1]) * 0.5;
            }

            // Smoothed %D: D = SMA(SlowK, smoothD)
            if (i < gateSize - 1 + (period - 1)) {
                // не хватает данных для sma
                ((IndicatorSnapshot) bars[i]).atr = null;
                ((IndicatorSnapshot) bars[i]).slowK = null;
                ((IndicatorSnapshot) bars[i]).stochasticD = null;
                continue;
            }

            // Reached from i = gateSize + period - 2; e.g. gateSize 5 and period 3 start %D at bar
            // 6 while slow %K stays unsmoothed until bar 7.
            D[i] = MovingAverage.averageOfValues(SlowK, i, smoothD); // SMA

            // Only non-NaN %D rows are listed, so the three lists stay equal in length but can be
            // offset from bar indices; %D is NaN while i < smoothD - 1.
            if (!Double.isNaN(D[i])) {
                result.kValues.add(new DataPoint(K[i]));
                result.slowKValues.add(new DataPoint(SlowK[i]));
                result.dValues.add(new DataPoint(D[i]));
                if (result.startDate == null) result.startDate = bars[i].date;
            }

            // write back to the bar
            ((IndicatorSnapshot) bars[i]).atr = Double.isNaN(K[i]) ? null : K[i];
            ((IndicatorSnapshot) bars[i]).slowK = Double.isNaN(SlowK[i]) ? null : SlowK[i];
            ((IndicatorSnapshot) bars[i]).stochasticD = Double.isNaN(D[i]) ? null : D[i];
        }

        return result;
    }

    /**
     * Вернёт [highest, lowest] для окна gateSize, начиная с endIndex вниз.
     * Если недостаточно баров — возвращает null.
     */
    private static double[] highLowRange(PriceBar[] bars, int endIndex, int gateSize) {
        // Seeded from the end bar, so no starting constant enters the comparison.
        double highest = 0, lowest = 0;
        if (bars.length > 0) {
            highest = bars[endIndex].high;
            lowest = bars[endIndex].low;
        }

        int cnt = 0;
        for (int i = endIndex; i >= 0 && cnt < gateSize; i--, cnt++) {
            double h = bars[i].high, l = bars[i].low;
            if (h > highest) highest = h;
            if (l < lowest) lowest = l;
        }
        // cnt falls short only when the walk reaches index 0 first.
        if (cnt < gateSize) return null;
        return new double[]{highest, lowest};
    }
}
