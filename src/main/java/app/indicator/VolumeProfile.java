/*
 * Builds a price histogram of volume: evenly spaced price bins from about minPrice to above
 * maxPrice, with each selected bar's volume added to the bin at or just above its close.
 */
package app.indicator;

import chart.time.HistogramBin;
import indicator.snapshot.IndicatorSnapshot;
import java.util.ArrayList;
import java.util.List;

public final class VolumeProfile
{
    public static List<HistogramBin> buildVolumeProfile(List<IndicatorSnapshot> bars,
            double priceStep,
            int maxBins,
            double endPrice,
            double startPrice,
            double maxPrice,
            double minPrice)
    {
        List<HistogramBin> result = new ArrayList<>();
        double baseMinPrice = minPrice - minPrice % priceStep;
        // E.g. step 0.5, min 10.25 and max 12.0 give base 10.0 and 4 + 2 = 6 bins, at 10.0 to
        // 12.5.
        int binsCount = (int) ((maxPrice - baseMinPrice) / priceStep) + 2;
        int index;
        for (index = 0; index < binsCount; ++index)
        {
            result.add(new HistogramBin(baseMinPrice + index * priceStep, 0));
        }
        List<IndicatorSnapshot> filtered = filterBars(bars, maxBins, endPrice, startPrice);
        for (IndicatorSnapshot bar : filtered)
        {
            // The ceiling picks the bin at or above the close; 10.25 goes to index 1, price 10.5.
            index = (int) Math.ceil((bar.close - baseMinPrice) / priceStep);
            result.get(index).volume += bar.volume;
        }
        return result;
    }

    private static List<IndicatorSnapshot> filterBars(List<IndicatorSnapshot> bars, int maxBins, double endPrice, double startPrice)
    {
        int lastIndex = bars.size() - 1;
        // startPrice and endPrice are rounded and used as bar indices: 100 bars, maxBins 30, start
        // 50.4 and end 80.6 select bars 70 to 81.
        int firstIndexByCount = Math.max(bars.size() - maxBins, 0);
        int lastIndexByRange = Math.min(lastIndex, (int) Math.round(endPrice));
        int firstIndexByRange = Math.max(firstIndexByCount, (int) Math.round(startPrice));
        return bars.subList(firstIndexByRange, lastIndexByRange + 1);
    }

    public static double averageStep(double startPrice, double endPrice, int steps)
    {
        // Nonzero only when startPrice is not below endPrice and steps is nonzero: 10, 4 and 3
        // give 2.0.
        if (!(startPrice < endPrice) && steps != 0)
        {
            return (startPrice - endPrice) / steps;
        }
        return 0.0;
    }
}
