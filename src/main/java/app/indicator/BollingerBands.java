/*
 * Builds Bollinger bands from closing prices: a simple moving average of the closes, a sample
 * standard deviation over the same window, and upper and lower bands at three integer multipliers,
 * plus a close series shifted earlier by pricePeriod - 1 bars. Results go both into lists with one
 * entry per bar and into IndicatorSnapshot slots on each bar, so every element must be an
 * IndicatorSnapshot.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import indicator.snapshot.IndicatorSnapshot;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BollingerBands
{
    public static class BollingerResult
    {
        public List<DataPoint> middleBand;
        public List<DataPoint> upperBand;
        public List<DataPoint> lowerBand;
        public List<DataPoint> upperBand2;
        public List<DataPoint> lowerBand2;
        public List<DataPoint> upperBand3;
        public List<DataPoint> lowerBand3;
        public List<DataPoint> shiftedPrices;
        public Date startDate;

        public BollingerResult()
        {
            startDate = null;
            middleBand = new ArrayList<>();
            upperBand = new ArrayList<>();
            lowerBand = new ArrayList<>();
            upperBand2 = new ArrayList<>();
            lowerBand2 = new ArrayList<>();
            upperBand3 = new ArrayList<>();
            lowerBand3 = new ArrayList<>();
            shiftedPrices = new ArrayList<>();
        }
    }

    public static BollingerResult computeBollinger(PriceBar[] bars,
                                                   int startIndex,
                                                   int movingAverageSize,
                                                   int stdMultiplierA,
                                                   int stdMultiplierB,
                                                   int stdMultiplierC,
                                                   int pricePeriod)
    {
        BollingerResult result = new BollingerResult();

        int size = bars.length;
        // With fewer bars than the window, only the middle and lower slots are cleared and an
        // empty result is returned; the other slots keep whatever they held.
        if (size < movingAverageSize)
        {
            // недостаточно баров — ничего не считаем, поля первой полосы сбрасываем в null
            for (int i = 0; i < bars.length; i++)
            {
                ((IndicatorSnapshot) bars[i]).superBollingerMiddle = null;
                ((IndicatorSnapshot) bars[i]).superBollingerLower = null;
            }
            return result;
        }

        // сначала собираем цены в массив
        double[] prices = new double[size];
        for (int i = 0; i < size; i++)
        {
            prices[i] = bars[i].close;
        }

        // шаг 1: считаем SMA в диапазоне [0 .. size-1] и пишем в соответствующий слот
        double[] sma = new double[size];
        for (int i = 0; i < size; i++)
        {
            // The average is NaN for the first movingAverageSize - 1 bars, which stores null in
            // superBollingerUpper; from then on that slot holds the plain SMA.
            sma[i] = MovingAverage.averageOfValues(prices, i, movingAverageSize);
            ((IndicatorSnapshot) bars[i]).superBollingerUpper = Double.isNaN(sma[i]) ? null : sma[i];
        }

        // шаг 2: старые/пока не готовые позиции — пустые данные в result + в bars слот в null
        for (int i = 0; i < movingAverageSize - 1; i++)
        {
            // These warm-up entries keep the lists aligned with bars: middleBand gets the NaN
            // average and the other bands NaN, so with a window above 1 startDate is the first
            // bar's date.
            result.middleBand.add(new DataPoint(sma[i]));
            result.upperBand.add(new DataPoint(Double.NaN));
            result.lowerBand.add(new DataPoint(Double.NaN));
            result.upperBand2.add(new DataPoint(Double.NaN));
            result.lowerBand2.add(new DataPoint(Double.NaN));
            result.upperBand3.add(new DataPoint(Double.NaN));
            result.lowerBand3.add(new DataPoint(Double.NaN));

            if (result.startDate == null)
                result.startDate = bars[i].date;

            ((IndicatorSnapshot) bars[i]).superBollingerMiddle = null;
            ((IndicatorSnapshot) bars[i]).superBollingerLower = null;
        }

        // шаг 3: расчёт Bollinger с заполнением слотов бара
        for (int i = movingAverageSize - 1; i < size; i++)
        {
            // Sample deviation over the movingAverageSize closes ending at i; a window of 1 yields
            // NaN, which makes all six bands NaN and their slots null.
            double stddev = StandardDeviation.standardDeviationAt(bars, i, movingAverageSize);
            double mid = sma[i];
            double plus1k = mid + stddev * stdMultiplierA;
            double minus1k = mid - stddev * stdMultiplierA;
            double plus2k = mid + stddev * stdMultiplierB;
            double minus2k = mid - stddev * stdMultiplierB;
            double plus3k = mid + stddev * stdMultiplierC;
            double minus3k = mid - stddev * stdMultiplierC;

            result.middleBand.add(new DataPoint(mid));
            result.upperBand.add(new DataPoint(plus1k));
            result.lowerBand.add(new DataPoint(minus1k));
            result.upperBand2.add(new DataPoint(plus2k));
            result.lowerBand2.add(new DataPoint(minus2k));
            result.upperBand3.add(new DataPoint(plus3k));
            result.lowerBand3.add(new DataPoint(minus3k));

            if (result.startDate == null)
                result.startDate = bars[i].date;

            // верхние/нижние полосы для трёх множителей
            IndicatorSnapshot snapshot = (IndicatorSnapshot) bars[i];
            // Slot mapping: multiplier A upper and lower go to superBollingerMiddle and
            // superBollingerLower, B to superBollingerWidth and superBollingerPercentB, C to
            // superBollingerBandwidth and superBollingerSignal. E.g. mid 100, deviation 2 and A =
            // 1 give 102 and 98.
            snapshot.superBollingerMiddle = Double.isNaN(plus1k) ? null : plus1k;
            snapshot.superBollingerLower = Double.isNaN(minus1k) ? null : minus1k;
            snapshot.superBollingerWidth = Double.isNaN(plus2k) ? null : plus2k;
            snapshot.superBollingerPercentB = Double.isNaN(minus2k) ? null : minus2k;
            snapshot.superBollingerBandwidth = Double.isNaN(plus3k) ? null : plus3k;
            snapshot.superBollingerSignal = Double.isNaN(minus3k) ? null : minus3k;
        }

        // ---- сдвинутые цены ----
        int shift = pricePeriod - 1;
        // Entry i takes the close pricePeriod - 1 bars later; e.g. 10 bars and pricePeriod 3 give
        // shift 2, entries 0 to 7 hold closes 2 to 9, and entries 8 and 9 are NaN with a null
        // trend slot.
        int shiftedCount = size - shift;
        for (int i = 0; i < size; i++)
        {
            IndicatorSnapshot snapshot = (IndicatorSnapshot) bars[i];
            if (i < shiftedCount)
            {
                double value = prices[i + shift];
                result.shiftedPrices.add(new DataPoint(value));
                // Stored as given, so a NaN close lands here as NaN rather than null.
                snapshot.superBollingerTrend = value;
            }
            else
            {
                result.shiftedPrices.add(new DataPoint(Double.NaN));
                snapshot.superBollingerTrend = null;
            }
        }

        return result;
    }
}
