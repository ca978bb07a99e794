package app.indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import chart.time.DataPoint;
import chart.time.PriceBar;

/**
 * Envelope: the simple moving average of the closes with bands a fixed share above and below it;
 * [upperRate] 0.03 puts the upper band 3% above the average.
 */
public final class EnvelopeCalculator {
    private EnvelopeCalculator() {
    }

    public static class EnvelopeResult {
        public Date date;
        public List<DataPoint> values = new ArrayList<>();
        public List<DataPoint> upper = new ArrayList<>();
        public List<DataPoint> lower = new ArrayList<>();
    }

    public static EnvelopeResult compute(PriceBar[] prices, int fromIndex, int length, double upperRate, double lowerRate) {
        EnvelopeResult result = new EnvelopeResult();
        double[] sma = IndicatorMath.smaOfCloses(prices, length);
        double[] upper = new double[sma.length];
        double[] lower = new double[sma.length];
        for (int i = 0; i < sma.length; i++) {
            upper[i] = sma[i] * (1 + upperRate);
            lower[i] = sma[i] * (1 - lowerRate);
        }
        // The data window reads the average from envelopeUpper and the upper band from
        // envelopeMiddle.
        IndicatorMath.store(prices, sma, (bar, value) -> bar.envelopeUpper = value);
        IndicatorMath.store(prices, upper, (bar, value) -> bar.envelopeMiddle = value);
        IndicatorMath.store(prices, lower, (bar, value) -> bar.envelopeLower = value);
        int start = IndicatorMath.firstValid(sma, fromIndex);
        result.date = IndicatorMath.fill(prices, sma, start, result.values);
        IndicatorMath.fill(prices, upper, start, result.upper);
        IndicatorMath.fill(prices, lower, start, result.lower);
        return result;
    }
}
