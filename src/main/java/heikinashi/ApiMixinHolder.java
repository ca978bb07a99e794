package heikinashi;

import chart.time.PriceBar;
import indicator.snapshot.IndicatorSnapshot;
import snapshot.Snapshot;

/**
 * Converts price bars to heikin-ashi bars: the close is the mean of the four prices, the open the
 * mean of the previous heikin-ashi open and close (of the bar's own open and close for the first
 * one), and the high and low take those two into account. Volume and margin figures are kept.
 */
public final class ApiMixinHolder {
    private ApiMixinHolder() {
    }

    public static Snapshot[] toSnapshots(PriceBar[] bars) {
        Snapshot[] result = new Snapshot[bars.length];
        double prevOpen = Double.NaN;
        double prevClose = Double.NaN;
        for (int i = 0; i < bars.length; i++) {
            PriceBar bar = bars[i];
            double close = (bar.open + bar.high + bar.low + bar.close) / 4.0;
            double open = Double.isNaN(prevOpen) ? (bar.open + bar.close) / 2.0 : (prevOpen + prevClose) / 2.0;
            double high = Math.max(bar.high, Math.max(open, close));
            double low = Math.min(bar.low, Math.min(open, close));
            double volume = bar instanceof IndicatorSnapshot ? ((IndicatorSnapshot) bar).volume : 0.0;
            IndicatorSnapshot converted = new IndicatorSnapshot(bar.date, open, high, low, close, volume, bar.normal);
            if (bar instanceof IndicatorSnapshot) {
                converted.marginBalance = ((IndicatorSnapshot) bar).marginBalance;
                converted.marginBalanceLong = ((IndicatorSnapshot) bar).marginBalanceLong;
            }
            result[i] = converted;
            if (bar.normal) {
                prevOpen = open;
                prevClose = close;
            }
        }
        return result;
    }
}
