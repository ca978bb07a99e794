package chart.time;

import java.util.Date;

/**
 * One bar of prices: open, high, low and close at a time. A bar that is not normal (for example a
 * day without trading) keeps its slot on the time axis but is hidden.
 */
public class PriceBar extends TimeItem {
    public final double open;
    public final double high;
    public final double low;
    public final double close;
    public final boolean normal;
    /** The bar's current value, which the value line and label show: the close. */
    public final double value;

    /** The same values under the short names the snapshot's text form reads. */
    protected final Date e;
    protected final double p;
    protected final double q;
    protected final double r;
    protected final double s;

    public PriceBar(Date date, double open, double high, double low, double close) {
        this(date, open, high, low, close, true);
    }

    public PriceBar(Date date, double open, double high, double low, double close, boolean normal) {
        super(date);
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.normal = normal;
        this.value = close;
        this.e = date;
        this.p = open;
        this.q = high;
        this.r = low;
        this.s = close;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean isHidden() {
        return !normal;
    }
}
