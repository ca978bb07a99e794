/*
 * Computes a relative strength index from close-to-close changes: a simple average of the first
 * period changes, then Wilder smoothing, giving 100 * avgGain / (avgGain + avgLoss) for each bar
 * from index period on. Values go to the result and to one IndicatorSnapshot slot chosen by target
 * (1 rsi, 2 rsiUpper, 3 rsiLower).
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import indicator.snapshot.IndicatorSnapshot;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class RsiCalculator
{
    public static class RsiResult
    {
        public List<DataPoint> values;
        public List<Boolean> flags;
        public Date startDate;

        public RsiResult()
        {
            startDate = null;
            values = new ArrayList<>();
            flags = new ArrayList<>();
        }
    }

    public static RsiResult computeRsi(PriceBar[] bars, int startIndex, int period, int target)
    {
        RsiResult result = new RsiResult();

        // Needs at least period + 1 bars; otherwise all three slots are cleared on every bar and
        // the result stays empty.
        if (bars.length <= period)
        {
            for (int i = 0; i < bars.length; i++)
            {
                IndicatorSnapshot b = (IndicatorSnapshot)bars[i];
                b.rsi = null;
                b.rsiUpper = null;
                b.rsiLower = null;
            }
            return result;
        }

        // Первый шаг: вычисляем avgGain и avgLoss (простое скользящее среднее)
        double avgGain = 0.0;
        double avgLoss = 0.0;

        // Only changes 1 to period - 1 are summed here, but divided by period; the first pass
        // below adds change number period with weight 1 / period, completing a plain average of
        // the first period changes.
        for (int i = 1; i <= period - 1; i++)
        {
            double change = bars[i].close - bars[i - 1].close;
            if (change >= 0)
                avgGain += change;
            else
                avgLoss -= change; // change < 0 => minus becomes positive
        }

        avgGain /= period;
        avgLoss /= period;

        // Далее — экспоненциальное сглаживание Вильдера
        for (int i = period; i < bars.length; i++)
        {
            double change = bars[i].close - bars[i - 1].close;
            double currentGain = change >= 0 ? change : 0;
            double currentLoss = change >= 0 ? 0 : -change;

            if (i > period)
            {
                // E.g. period 14, avgGain 1.0 and gain 2.4 give (13 + 2.4) / 14 = 1.1.
                avgGain = ((avgGain * (period - 1)) + currentGain) / period;
                avgLoss = ((avgLoss * (period - 1)) + currentLoss) / period;
            }
            else
            {
                avgGain = ((avgGain * period) + currentGain) / period;
                avgLoss = ((avgLoss * period) + currentLoss) / period;
            }

            double rsi = 0.0;
            double denom = avgGain + avgLoss;
            // With no movement both averages are 0 and the RSI is reported as 0.
            if (denom != 0.0)
            {
                rsi = 100.0 * (avgGain / denom);
            }

            // Each value is paired with a FALSE flag, so flags and values keep the same length.
            result.flags.add(Boolean.FALSE);
            result.values.add(new DataPoint(rsi));

            // установка стартовой даты (первой, когда добавили)
            if (result.startDate == null)
            {
                result.startDate = bars[i].date;
            }

            // присвоение значения в соответствующий слот бара
            if (target == 1)
            {
                ((IndicatorSnapshot)bars[i]).rsi = Double.isNaN(rsi) ? null : rsi;
            }
            else if (target == 2)
            {
                ((IndicatorSnapshot)bars[i]).rsiUpper = Double.isNaN(rsi) ? null : rsi;
            }
            else if (target == 3)
            {
                ((IndicatorSnapshot)bars[i]).rsiLower = Double.isNaN(rsi) ? null : rsi;
            }
        }

        return result;
    }
}
