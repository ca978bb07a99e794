package snapshot;

import java.util.Date;

import chart.time.PriceBar;

/**
 * A price bar as the chart shows it, with the rate its sliders and value labels follow: the close.
 */
public class Snapshot extends PriceBar {
    public final double rate;

    public Snapshot(Date date, double open, double high, double low, double close, boolean normal) {
        super(date, open, high, low, close, normal);
        this.rate = close;
    }

    public Snapshot(Date date, double open, double high, double low, double close) {
        this(date, open, high, low, close, true);
    }
}
