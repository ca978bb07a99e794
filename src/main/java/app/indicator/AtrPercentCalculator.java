/*
 * Computes a percentage average true range: each bar's true range is divided by its typical price
 * (high + low + close) / 3, smoothed over period, collected into a result list and stored in the
 * bar's donchianLower slot. Every bar from startIndex on is cast to IndicatorSnapshot.
 */
package app.indicator;

import chart.time.DataPoint;
import chart.time.PriceBar;
import indicator.snapshot.IndicatorSnapshot;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AtrPercentCalculator
{
    public static class AtrPercentResult
    {
        public List<DataPoint> atrPercentValues;
        public Date startDate;

        public AtrPercentResult()
        {
            startDate = null;
            atrPercentValues = new ArrayList<>();
        }
    }

    public static AtrPercentResult computeAtrPercent(PriceBar[] bars, int startIndex, int period)
    {
        AtrPercentResult result = new AtrPercentResult();

        double prevAtrPercent = 0.0;
        double prevClose = 0.0;

        for (int i = startIndex; i < bars.length; i++)
        {
            double close = bars[i].close;
            double high = bars[i].high;
            double low = bars[i].low;

            // The bar at startIndex only seeds prevClose and receives no value.
            if (i > startIndex)
            {
                double tr = Math.max(high - low,
                        Math.max(Math.abs(high - prevClose),
                                Math.abs(prevClose - low)));

                double denom = (high + low + close) / 3.0;

                double atrPercent = (tr / denom) * 100.0;

                // The first computed bar stays raw; later ones blend, e.g. period 14, previous 2.0
                // and raw 3.4 give (13 * 2.0 + 3.4) / 14 = 2.1.
                if (i != startIndex + 1)
                {
                    atrPercent = ( (double) (period - 1) * prevAtrPercent + atrPercent ) / period;
                }

                // NaN values are left out of the list, so list positions need not match bars, yet
                // NaN still becomes prevAtrPercent and feeds every later blend.
                if (!Double.isNaN(atrPercent))
                {
                    result.atrPercentValues.add(new DataPoint(atrPercent));

                    if (result.startDate == null)
                    {
                        result.startDate = bars[i].date;
                    }

                    // записываем в соответствующий слот
                    ((IndicatorSnapshot) bars[i]).donchianLower = Double.isNaN(atrPercent) ? null : atrPercent;
                }
                else
                {
                    ((IndicatorSnapshot) bars[i]).donchianLower = null;
                }

                prevAtrPercent = atrPercent;
            }

            prevClose = close;
        }

        return result;
    }
}
