/*
 * Computes simple moving averages of closing prices over a window ending at each bar, returning
 * the non-NaN values and storing each in one IndicatorSnapshot slot chosen by target;
 * averageOfValues gives the same average over a plain double array, as used by the Bollinger and
 * stochastic code.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import indicator.snapshot.IndicatorSnapshot;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MovingAverage
{
    public static class MovingAverageResult
    {
        public List<DataPoint> values;
        public Date startDate;

        public MovingAverageResult()
        {
            startDate = null;
            values = new ArrayList<>();
        }
    }

    public static MovingAverageResult computeMovingAverage(PriceBar[] bars, int startIndex, int movingAverageSize, int target)
    {
        MovingAverageResult result = new MovingAverageResult();

        for (int i = startIndex; i < bars.length; i++)
        {
            // NaN for bars before a full window and when the bar's own close is NaN; such bars are
            // left out of values, so positions in values need not match bar indices.
            double avg = averageOfPrices(bars, i, movingAverageSize);

            if (!Double.isNaN(avg))
            {
                // target 1, 2 and 3 select sma, smaShort and smaLong; any other target writes no
                // slot but still fills the result.
                result.values.add(new DataPoint(avg));

                if (result.startDate == null)
                    result.startDate = bars[i].date;

                // записываем в соответствующий слот
                if (target == 1)
                    ((IndicatorSnapshot) bars[i]).sma = Double.isNaN(avg) ? null : Double.valueOf(avg);
                else if (target == 2)
                    ((IndicatorSnapshot) bars[i]).smaShort = Double.isNaN(avg) ? null : Double.valueOf(avg);
                else if (target == 3)
                    ((IndicatorSnapshot) bars[i]).smaLong = Double.isNaN(avg) ? null : Double.valueOf(avg);
            }
            else
            {
                // если value == NaN — очистим соответствующий слот
                if (target == 1) ((IndicatorSnapshot) bars[i]).sma = null;
                else if (target == 2) ((IndicatorSnapshot) bars[i]).smaShort = null;
                else if (target == 3) ((IndicatorSnapshot) bars[i]).smaLong = null;
            }
        }

        return result;
    }

        /**
         * Безопасно считает простое скользящее среднее по close для последних 'window' баров
         * заканчивая в индексе 'endIndex' (inclusive).
         * Если недостаточно данных — возвращает Double.NaN.
         */
        public static double averageOfPrices(PriceBar[] bars, int endIndex, int window)
        {
            // Walks back from endIndex; a NaN close is replaced by the nearest later close already
            // seen, e.g. closes 4, NaN, 6 with window 3 ending at 6 average (4 + 6 + 6) / 3. A NaN
            // close at endIndex itself makes the sum NaN.
            double sum = 0.0;
            int cnt = 0;
            double lastValid = Double.NaN;

            for (int i = endIndex; i >= 0 && cnt < window; i--)
            {
                if (!Double.isNaN(bars[i].close))
                {
                    lastValid = bars[i].close;
                }
                // добавляем последнее валидное значение
                sum += lastValid;
                cnt++;
            }

            // Fewer than window bars exist when endIndex < window - 1.
            if (cnt < window) return Double.NaN;
            return sum / cnt;
        }

        /**
         * То же для массива значений (values), с теми же правилами
         */
        public static double averageOfValues(double[] values, int endIndex, int window)
        {
            double sum = 0.0;
            int cnt = 0;

            for (int i = endIndex; i >= 0 && cnt < window; i--)
            {
                // No NaN substitution here: any NaN in the window makes the result NaN.
                sum += values[i];
                cnt++;
            }

            if (cnt < window) return Double.NaN;
            return sum / cnt;
        }

}
