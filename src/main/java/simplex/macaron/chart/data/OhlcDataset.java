/*
 * Holds price bars in time order and serves the chart three ways: adding bars, answering
 * value-range queries, and drawing. addCandle and addSnapshot pass a bar to addItem, trim to
 * capacity, then notify listeners. maxInRange, minInRange, getMaxValue and getMinValue turn an x
 * index span into bar dates through rangeItem, and getMinMaxItem scans the bars between those
 * dates. draw maps the visible index span through a PlotTransform and paints each bar with the
 * shared paints and box width according to rendererType.
 */
package simplex.macaron.chart.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Date;

import chart.time.PriceBar;
import chart.time.TimeDataset;
import chart.time.TimeItem;
import id.PlotTransform;
import simplex.macaron.chart.data.renderer.RendererType;
import snapshot.Snapshot;

/**
 * Price bars (open, high, low, close) in time order. Its value range is that of the bars' highs
 * and lows; it is drawn as candles, bars or a close line (RendererType).
 */
public class OhlcDataset extends TimeDataset {
    private RendererType rendererType = RendererType.BOX_RENDERER;
    /**
     * A negative value means the chart has not set a count yet, and getVisibleCount then falls
     * back to the item count.
     */
    private int visibleCount = -1;
    /** Fill of rising (close at or above open) and falling bars, and the colour of the close line. */
    private final Paint upPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint downPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The share (0 to 1) of the space between two bars a candle body takes. */
    private float boxWidth = 0.7f;

    public OhlcDataset() {
        this("OHLC");
    }

    public OhlcDataset(String label) {
        super(label);
        upPaint.setColor(Color.rgb(229, 57, 53));
        downPaint.setColor(Color.rgb(30, 136, 229));
        linePaint.setColor(Color.rgb(30, 136, 229));
        // Up and down paints keep the default fill style, so candle bodies are filled, while the
        // close line is stroked.
        upPaint.setStrokeWidth(1f);
        downPaint.setStrokeWidth(1f);
        linePaint.setStrokeWidth(2f);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public PriceBar getItem(int index) {
        return (PriceBar) super.getItem(index);
    }

    /** Adds or replaces (same date) a bar, as addCandle does. */
    public void addSnapshot(Snapshot snapshot) {
        addCandle(snapshot);
    }

    public void setUpColor(int color) {
        upPaint.setColor(color);
    }

    public void setDownColor(int color) {
        downPaint.setColor(color);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setLineWidth(float width) {
        linePaint.setStrokeWidth(width);
    }

    public void setBoxWidth(float boxWidth) {
        // Clamps to 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0.
        this.boxWidth = Math.max(0f, Math.min(1f, boxWidth));
    }

    /** Adds or replaces (same date) a bar, keeping time order and the capacity. */
    public void addCandle(PriceBar bar) {
        addItem(bar);
        // Trimming comes before fireChanged, so listeners never see the list over capacity.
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
        // The instanceof test also covers an empty dataset, where getLast gives null.
        return last instanceof PriceBar ? (PriceBar) last : null;
    }

    /** How many bars fit in the data area; all bars until the chart sets it. */
    public int getVisibleCount() {
        // With visibleCount 50 and 30 bars this gives 30; with -1 it also gives 30.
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
        // The two dates may come in either order, so the indices are sorted before the scan.
        int start = Math.min(a, b);
        int end = Math.max(a, b);
        double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
        int maxIndex = -1, minIndex = -1;
        Date lo = from.after(to) ? to : from, hi = from.after(to) ? from : to;
        for (int i = start; i <= end; i++) {
            TimeItem item = getItem(i);
            if (!(item instanceof PriceBar) || item.isHidden()) continue;
            // The nearest bar to a date can lie outside the dates, so each bar is checked against
            // lo and hi again.
            if (item.date.before(lo) || item.date.after(hi)) continue;
            PriceBar bar = (PriceBar) item;
            // Strict comparisons keep the earliest index when highs or lows tie.
            if (bar.high > max) { max = bar.high; maxIndex = i; }
            if (bar.low < min) { min = bar.low; minIndex = i; }
        }
        // Null when every scanned bar was hidden or outside the dates.
        if (maxIndex < 0 || minIndex < 0) return null;
        return new OHLCMaxMinDataItem(max, maxIndex, min, minIndex);
    }

    @Override
    public void draw(Canvas canvas, RectF area, double start, double end, double min, double max) {
        if (!shouldDraw(canvas, area, start, end, min, max) || getItemCount() == 0) return;
        PlotTransform transform = new PlotTransform(area, start, end, min, max);
        // Floor and ceil include bars that are only partly in view, and the clamp keeps indices in
        // range, so an xLower of -0.3 gives 0.
        int first = (int) Math.max(0, Math.floor(transform.xLower));
        int last = (int) Math.min(getItemCount() - 1, Math.ceil(transform.xUpper));
        // This happens when the view lies wholly beyond the data.
        if (first > last) return;
        canvas.save();
        canvas.clipRect(area);
        // Stored alphas are scaled by opacity only for this pass and restored afterwards. For
        // example, 255 at opacity 0.5 draws at 127.
        int upAlpha = upPaint.getAlpha(), downAlpha = downPaint.getAlpha(), lineAlpha = linePaint.getAlpha();
        upPaint.setAlpha((int) (upAlpha * opacity));
        downPaint.setAlpha((int) (downAlpha * opacity));
        linePaint.setAlpha((int) (lineAlpha * opacity));
        if (rendererType == RendererType.LINE_RENDERER) {
            drawCloseLine(canvas, transform, first, last);
        } else {
            // Half of the body or tick width, at least half a pixel. An item width of 10 with
            // boxWidth 0.7 gives 3.5.
            float half = Math.max(0.5f, transform.itemWidth * boxWidth / 2f);
            for (int i = first; i <= last; i++) {
                PriceBar bar = getItem(i);
                if (bar == null || bar.isHidden()) continue;
                // A bar that closes at its open counts as rising.
                Paint paint = bar.close >= bar.open ? upPaint : downPaint;
                float x = transform.toPixelX(i);
                float high = transform.toPixelY(bar.high), low = transform.toPixelY(bar.low);
                float open = transform.toPixelY(bar.open), close = transform.toPixelY(bar.close);
                canvas.drawLine(x, high, x, low, paint);
                if (rendererType == RendererType.BAR_RENDERER) {
                    // The open tick points left and the close tick points right of the wick.
                    canvas.drawLine(x - half, open, x, open, paint);
                    canvas.drawLine(x, close, x + half, close, paint);
                } else {
                    // Taking min and max gives a positive-height rectangle whichever of open or
                    // close maps higher.
                    float top = Math.min(open, close), bottom = Math.max(open, close);
                    // A bar that opens and closes alike still shows a one-pixel body.
                    canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1f), paint);
                }
            }
        }
        upPaint.setAlpha(upAlpha);
        downPaint.setAlpha(downAlpha);
        linePaint.setAlpha(lineAlpha);
        canvas.restore();
    }

    private void drawCloseLine(Canvas canvas, PlotTransform transform, int first, int last) {
        // NaN marks that no bar has been drawn yet, so the first visible bar is drawn as a point
        // and a single bar still shows.
        float prevX = Float.NaN, prevY = Float.NaN;
        for (int i = first; i <= last; i++) {
            PriceBar bar = getItem(i);
            // Hidden bars are skipped, so the line joins the visible bars on either side.
            if (bar == null || bar.isHidden()) continue;
            float x = transform.toPixelX(i), y = transform.toPixelY(bar.close);
            if (Float.isNaN(prevX)) {
                canvas.drawPoint(x, y, linePaint);
            } else {
                canvas.drawLine(prevX, prevY, x, y, linePaint);
            }
            prevX = x;
            prevY = y;
        }
    }

    @Override
    public double maxInRange(double xStart, double xEnd) {
        OHLCMaxMinDataItem item = rangeItem(xStart, xEnd);
        // With no bar in range this gives negative infinity, so a maximum taken over several
        // datasets is unaffected.
        return item == null ? Double.NEGATIVE_INFINITY : item.getMaxValue();
    }

    @Override
    public double minInRange(double xStart, double xEnd) {
        OHLCMaxMinDataItem item = rangeItem(xStart, xEnd);
        return item == null ? Double.POSITIVE_INFINITY : item.getMinValue();
    }

    @Override
    public double getMaxValue() {
        // An empty dataset gives the span 0 to -1, which rangeItem answers with null.
        return maxInRange(0, getItemCount() - 1);
    }

    @Override
    public double getMinValue() {
        return minInRange(0, getItemCount() - 1);
    }

    private OHLCMaxMinDataItem rangeItem(double xStart, double xEnd) {
        int count = getItemCount();
        if (count == 0) return null;
        // Floor, ceil and clamping widen and bound the span. For xStart 2.4 and xEnd 7.6 over 5
        // bars, this gives start 2 and end 4.
        int start = (int) Math.max(0, Math.floor(Math.min(xStart, xEnd)));
        int end = (int) Math.min(count - 1, Math.ceil(Math.max(xStart, xEnd)));
        if (start > end) return null;
        // The indices are turned into dates, and getMinMaxItem finds the bars again by date.
        return getMinMaxItem(getItem(start).date, getItem(end).date);
    }
}
