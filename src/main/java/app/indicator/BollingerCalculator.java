package app.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import chart.time.DataPoint;
import chart.time.PriceBar;
import indicator.snapshot.IndicatorSnapshot;

/**
 * Bollinger bands: the simple moving average of the closes and, for each of three multipliers,
 * the band that many standard deviations above and below it. Every bar must be an
 * IndicatorSnapshot; its bollinger fields take the values the data window shows.
 */
public final class BollingerCalculator {
    private BollingerCalculator() {
    }

    public static class BollingerResult {
        public Date startDate;
        public List<DataPoint> sma = new ArrayList<>();
        public List<DataPoint> upperBand1 = new ArrayList<>();
        public List<DataPoint> lowerBand1 = new ArrayList<>();
        public List<DataPoint> upperBand2 = new ArrayList<>();
        public List<DataPoint> lowerBand2 = new ArrayList<>();
        public List<DataPoint> upperBand3 = new ArrayList<>();
        public List<DataPoint> lowerBand3 = new ArrayList<>();
    }

    /**
     * The lists start at the first bar from [startIndex] on that has a full [length]-bar window;
     * each band is the average plus or minus [k1], [k2] or [k3] standard deviations.
     */
    public static BollingerResult calculate(PriceBar[] bars, int startIndex, int length, int k1, int k2, int k3) {
        BollingerResult result = new BollingerResult();
        double[] sma = IndicatorMath.smaOfCloses(bars, length);
        int start = IndicatorMath.firstValid(sma, startIndex);
        for (int i = Math.max(0, startIndex); i < bars.length; i++) {
            IndicatorSnapshot snapshot = (IndicatorSnapshot) bars[i];
            double mid = sma[i];
            double sd = Double.isNaN(mid) ? Double.NaN : StandardDeviation.standardDeviationAt(bars, i, length);
            double[] bands = {mid + sd * k1, mid - sd * k1, mid + sd * k2, mid - sd * k2, mid + sd * k3, mid - sd * k3};
            // The data window reads the +1, +2 and +3 bands from upper, width and bandwidth, and
            // the -1, -2 and -3 bands from lower, percentB and signal.
            snapshot.bollingerMiddle = valueOf(mid);
            snapshot.bollingerUpper = valueOf(bands[0]);
            snapshot.bollingerLower = valueOf(bands[1]);
            snapshot.bollingerWidth = valueOf(bands[2]);
            snapshot.bollingerPercentB = valueOf(bands[3]);
            snapshot.bollingerBandwidth = valueOf(bands[4]);
            snapshot.bollingerSignal = valueOf(bands[5]);
            if (start < 0 || i < start) continue;
            result.sma.add(new DataPoint(mid));
            result.upperBand1.add(new DataPoint(bands[0]));
            result.lowerBand1.add(new DataPoint(bands[1]));
            result.upperBand2.add(new DataPoint(bands[2]));
            result.lowerBand2.add(new DataPoint(bands[3]));
            result.upperBand3.add(new DataPoint(bands[4]));
            result.lowerBand3.add(new DataPoint(bands[5]));
        }
        if (start >= 0) result.startDate = bars[start].date;
        return result;
    }

    private static Double valueOf(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) ? null : value;
    }
}
