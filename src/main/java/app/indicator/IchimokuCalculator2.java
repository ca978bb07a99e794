/*
 * Computes Ichimoku-style lines from bar highs, lows and closes: three Donchian midpoints (tenkan,
 * kijun and cloud B windows), a close taken from a later bar, and a cloud pair built from them.
 * Each line is first filled into a per-bar array with NaN marking missing values, then copied into
 * the result lists and into the spanA to spanE slots of each bar, which must be an
 * IndicatorSnapshot. Bars with an infinite close count as invalid and get NaN in the Donchian and
 * lagging lines.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import chart.time.RangePoint;
import indicator.snapshot.IndicatorSnapshot;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class IchimokuCalculator2
{
    public static class IchimokuResult
    {
        public List<DataPoint> tenkanValues;
        public List<DataPoint> kijunValues;
        public List<DataPoint> chikouValues;
        public List<RangePoint> cloudBands;
        public Date startDate;

        public IchimokuResult()
        {
            startDate = null;
            tenkanValues = new ArrayList<>();
            kijunValues = new ArrayList<>();
            chikouValues = new ArrayList<>();
            cloudBands = new ArrayList<>();
        }
    }

    public static IchimokuResult computeIchimokuWithPeriods(PriceBar[] bars,
                                                            int startIndex,
                                                            int tenkanLength,
                                                            int kijunLength,
                                                            int chikouShift,
                                                            int cloudLeadShift,
                                                            int cloudLagLength,
                                                            int cloudLagShift)
    {
        int count = bars.length;
        IchimokuResult result = new IchimokuResult();

        double[] tenkan = new double[count];
        double[] kijun = new double[count];
        double[] chikou = new double[count];
        double[] cloudA = new double[count];
        double[] cloudB = new double[count];
        double[] cloudBShifted = new double[count];

        // === 1. Tenkan (short Donchian) ===
        if (tenkanLength > 0)
        {
            // Walks from the last bar back; each valid bar gets (highest high + lowest low) / 2
            // over the tenkanLength bars ending at it, e.g. length 3 with highs 10, 12, 11 and
            // lows 8, 9, 7 gives (12 + 7) / 2 = 9.5. Invalid bars inside a window still contribute
            // their high and low.
            for (int i = count - 1; i >= tenkanLength - 1; i--)
            {
                // пропускаем невалидные дни
                while (isInvalidBar(bars[i]))
                {
                    // A run of invalid bars is stepped over here, and the check below stops once
                    // no full window fits.
                    tenkan[i] = Double.NaN;
                    i--;
                    if (i < 0) break;
                }
                if (i < tenkanLength - 1) break;

                double high = Double.MIN_VALUE;
                double low = Double.MAX_VALUE;
                for (int j = 0; j < tenkanLength; j++)
                {
                    if (bars[i - j].high > high) high = bars[i - j].high;
                    if (bars[i - j].low < low) low = bars[i - j].low;
                }
                tenkan[i] = (high + low) / 2.0;
            }
            // до первого валидного значения — NaN; при нехватке баров — всё NaN
            if (count > tenkanLength)
            {
                // Indices before the first full window are marked NaN; when count is at most
                // tenkanLength the whole line is NaN, even an entry the loop above computed.
                for (int i = 0; i < tenkanLength - 1; i++)
                {
                    tenkan[i] = Double.NaN;
                }
            }
            else
            {
                for (int i = 0; i < count; i++) tenkan[i] = Double.NaN;
            }
        }
        else
        {
            for (int i = 0; i < count; i++) tenkan[i] = Double.NaN;
        }

        // === 2. Kijun (medium Donchian) ===
        if (kijunLength > 0)
        {
            // Same walk as tenkan, with kijunLength.
            for (int i = count - 1; i >= kijunLength - 1; i--)
            {
                while (isInvalidBar(bars[i]))
                {
                    kijun[i] = Double.NaN;
                    i--;
                    if (i < 0) break;
                }
                if (i < kijunLength - 1) break;

                double high = Double.MIN_VALUE;
                double low = Double.MAX_VALUE;
                for (int j = 0; j < kijunLength; j++)
                {
                    if (bars[i - j].high > high) high = bars[i - j].high;
                    if (bars[i - j].low < low) low = bars[i - j].low;
                }
                kijun[i] = (high + low) / 2.0;
            }
            if (count > kijunLength)
            {
                for (int i = 0; i < kijunLength - 1; i++)
                {
                    kijun[i] = Double.NaN;
                }
            }
            else
            {
                for (int i = 0; i < count; i++) kijun[i] = Double.NaN;
            }
        }
        else
        {
            for (int i = 0; i < count; i++) kijun[i] = Double.NaN;
        }

        // === 3. Senkou B (long Donchian) ===
        int cloudLagStart = cloudLagLength - 1;
        if (cloudLagStart >= 0)
        {
            // Same Donchian walk over cloudLagLength bars; Math.min below keeps the warm-up fill
            // inside the array when the window exceeds the bar count.
            for (int i = count - 1; i >= cloudLagStart; i--)
            {
                while (isInvalidBar(bars[i]))
                {
                    cloudB[i] = Double.NaN;
                    i--;
                    if (i < 0) break;
                }
                if (i < cloudLagStart) break;

                double high = Double.MIN_VALUE;
                double low = Double.MAX_VALUE;
                for (int j = 0; j < cloudLagLength; j++)
                {
                    if (bars[i - j].high > high) high = bars[i - j].high;
                    if (bars[i - j].low < low) low = bars[i - j].low;
                }
                cloudB[i] = (high + low) / 2.0;
            }
            for (int i = 0; i < Math.min(cloudLagLength - 1, count); i++)
            {
                cloudB[i] = Double.NaN;
            }
        }
        else
        {
            for (int i = 0; i < count; i++) cloudB[i] = Double.NaN;
        }

        // === 4. Chikou (lagging close) ===
        int chikouStart = chikouShift - 1;
        if (chikouStart >= 0)
        {
            // Entry i takes the close chikouShift - 1 bars later, e.g. shift 26 puts bar 25's
            // close at index 0; the last chikouShift - 1 entries have no later bar and become NaN.
            for (int i = 0; i < count - chikouStart; i++)
            {
                int matchIndex = i + chikouStart;
                if (isInvalidBar(bars[matchIndex]))
                {
                    chikou[i] = Double.NaN;
                }
                else
                {
                    chikou[i] = bars[i + chikouStart].close;
                }
            }
            for (int i = count - chikouStart; i < count; i++)
            {
                // The guard matters when the shift exceeds count, making the start index negative.
                if (i >= 0) chikou[i] = Double.NaN;
            }
        }
        else
        {
            for (int i = 0; i < count; i++) chikou[i] = Double.NaN;
        }

        // === 5. Cloud A (lead1) ===
        int leadAStart = cloudLeadShift - 1;
        if (leadAStart >= 0)
        {
            // Average of tenkan and kijun at the same index, NaN whenever either is NaN;
            // cloudLeadShift only decides how many leading entries are forced to NaN.
            for (int i = count - 1; i >= leadAStart; i--)
            {
                cloudA[i] = (tenkan[i] + kijun[i]) / 2.0;
            }
            for (int i = 0; i < Math.min(count, leadAStart); i++)
            {
                cloudA[i] = Double.NaN;
            }
        }
        else
        {
            for (int i = 0; i < count; i++) cloudA[i] = Double.NaN;
        }

        // === 6. Cloud B shifted ===
        int leadBStart = cloudLagShift - 1;
        if (leadBStart >= 0)
        {
            // cloudB is copied index for index; cloudLagShift only sets how many leading entries
            // become NaN.
            for (int i = count - 1; i >= leadBStart; i--)
            {
                cloudBShifted[i] = cloudB[i];
            }
            for (int i = 0; i < Math.min(count, leadBStart); i++)
            {
                cloudBShifted[i] = Double.NaN;
            }
        }
        else
        {
            for (int i = 0; i < count; i++) cloudBShifted[i] = Double.NaN;
        }

        // === 7. Save results ===
        for (int i = 0; i < count; i++)
        {
            result.tenkanValues.add(new DataPoint(tenkan[i]));
            result.kijunValues.add(new DataPoint(kijun[i]));
            result.chikouValues.add(new DataPoint(chikou[i]));

            // cloudBands starts at the larger of the two shift starts, so its positions are offset
            // from bars: with both shifts 26, cloudBands.get(0) belongs to bar 25. The other three
            // lists have one entry per bar.
            if (i >= leadAStart && i >= leadBStart)
            {
                result.cloudBands.add(new RangePoint(cloudA[i], cloudBShifted[i]));
            }

            // Set on i = 0, so startDate is the first bar's date whenever there are bars.
            if (result.startDate == null)
                result.startDate = bars[i].date;

            IndicatorSnapshot snapshot = (IndicatorSnapshot) bars[i];
            // Slots: spanA tenkan, spanB kijun, spanC lagging close, spanD cloud A, spanE shifted
            // cloud B; NaN is stored as null.
            snapshot.spanA = Double.isNaN(tenkan[i]) ? null : tenkan[i];
            snapshot.spanB = Double.isNaN(kijun[i]) ? null : kijun[i];
            snapshot.spanC = Double.isNaN(chikou[i]) ? null : chikou[i];
            snapshot.spanD = Double.isNaN(cloudA[i]) ? null : cloudA[i];
            snapshot.spanE = Double.isNaN(cloudBShifted[i]) ? null : cloudBShifted[i];
        }

        return result;
    }

    // Вариант с общим периодом для смещений и Tenkan.
    public static IchimokuResult computeIchimoku(PriceBar[] bars, int startIndex, int kijunPeriod, int tenkanPeriod, int cloudPeriod)
    {
        // tenkanPeriod serves as the tenkan length and as all three shifts; kijunPeriod sets kijun
        // and cloudPeriod the cloud B window.
        return computeIchimokuWithPeriods(bars, startIndex,
                tenkanPeriod, kijunPeriod, tenkanPeriod, tenkanPeriod, cloudPeriod, tenkanPeriod);
    }

    private static boolean isInvalidBar(PriceBar bar)
    {
        // Only an infinite close marks a bar invalid; a NaN close does not.
        return Double.isInfinite(bar.close);
    }
}
