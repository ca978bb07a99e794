package simplex.macaron.chart.data;

import java.util.Date;

import chart.time.PriceBar;
import chart.time.TimeDataset;
import chart.time.TimeItem;
import simplex.macaron.chart.data.renderer.RendererType;

/**
 * Price bars (open, high, low, close) in time order. Its value range is that of the bars' highs
 * and lows; it is drawn as candles, bars or a close line (RendererType).
 */
public class OhlcDataset extends TimeDataset {
    private RendererType rendererType = RendererType.BOX_RENDERER;
    private int visibleCount = -1;

    public OhlcDataset() {
        super("OHLC");
    }

    public OhlcDataset(String label) {
        super(label);
    }

    /** Adds or replaces (same date) a bar, keeping time order and the capacity. */
    public void addCandle(PriceBar bar) {
        addItem(bar);
        trimToCapacity();
        fireChanged();
    }

    public RendererType getRendererType() {
        return rendererType;
    }

    public void setRendererType(RendererType rendererType) {
        if (rendererType == null)
            throw new IllegalArgumentException("Null is not permitted. : 'rendererType'");
        this.rendererType = rendererType;
    }

    /** The newest bar, or null when there is none. */
    public PriceBar getPriceBar() {
        TimeItem last = getLast();
        return last instanceof PriceBar ? (PriceBar) last : null;
    }

    /** How many bars fit in the data area; all bars until the chart sets it. */
    public int getVisibleCount() {
        return visibleCount < 0 ? getItemCount() : Math.min(visibleCount, getItemCount());
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /**
     * The highest high and lowest low of the bars dated from [from] to [to] (either order), or null
     * when no bar lies in between.
     */
    public OHLCMaxMinDataItem getMinMaxItem(Date from, Date to) {
        if (from == null || to == null || getItemCount() == 0) return null;
        int a = findNearest(from);
        int b = findNearest(to);
        int start = Math.min(a, b);
        int end = Math.max(a, b);
        double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
        int maxIndex = -1, minIndex = -1;
        for (int i = start; i <= end; i++) {
            TimeItem item = getItem(i);
            if (!(item instanceof PriceBar) || item.isHidden()) continue;
            PriceBar bar = (PriceBar) item;
            if (bar.high > max) { max = bar.high; maxIndex = i; }
            if (bar.low < min) { min = bar.low; minIndex = i; }
        }
        if (maxIndex < 0 || minIndex < 0) return null;
        return new OHLCMaxMinDataItem(max, maxIndex, min, minIndex);
    }

    @Override
    public double maxInRange(double xStart, double xEnd) {
        OHLCMaxMinDataItem item = rangeItem(xStart, xEnd);
        return item == null ? Double.NEGATIVE_INFINITY : item.getMaxValue();
    }

    @Override
    public double minInRange(double xStart, double xEnd) {
        OHLCMaxMinDataItem item = rangeItem(xStart, xEnd);
        return item == null ? Double.POSITIVE_INFINITY : item.getMinValue();
    }

    @Override
    public double getMaxValue() {
        return maxInRange(0, getItemCount() - 1);
    }

    @Override
    public double getMinValue() {
        return minInRange(0, getItemCount() - 1);
    }

    private OHLCMaxMinDataItem rangeItem(double xStart, double xEnd) {
        int count = getItemCount();
        if (count == 0) return null;
        int start = (int) Math.max(0, Math.floor(Math.min(xStart, xEnd)));
        int end = (int) Math.min(count - 1, Math.ceil(Math.max(xStart, xEnd)));
        if (start > end) return null;
        return getMinMaxItem(getItem(start).date, getItem(end).date);
    }
}
