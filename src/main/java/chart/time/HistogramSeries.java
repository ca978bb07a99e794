/*
 * Draws one bar per visible value, from the zero line up or down to the value, and reports value
 * ranges that take in zero whenever any value is shown. Values arrive through setHistogramData,
 * which places the first one at the bar dated start and applies the item cap. Drawing takes the
 * unhidden items in the x window from visibleItems and maps each item index plus baseOffset to
 * pixels through PlotTransform. The range methods scan the same index windows, so the axis fits
 * the bars drawn.
 */
package chart.time;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Date;
import java.util.List;

import id.PlotTransform;

/**
 * Vertical bars from zero to each value, such as volume or the MACD histogram. Bars at or above
 * zero take the upper colour, bars below it the lower colour; the bar width is a share of the
 * space between two items.
 */
public class HistogramSeries extends BaseTimeChart {
    private final Paint upperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barWidth = 0.8f;

    public HistogramSeries(String label) {
        super(label);
        upperPaint.setStyle(Paint.Style.FILL);
        lowerPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Colour 0 means no outline: draw skips the stroke pass while it stays 0.
        strokePaint.setColor(0);
    }

    /** The outline colour of every bar. */
    public void setColor(int color) {
        strokePaint.setColor(color);
    }

    /** The fill of every bar, above and below zero. */
    public void setFillColor(int color) {
        upperPaint.setColor(color);
        lowerPaint.setColor(color);
    }

    public void setUpperColor(int color) {
        upperPaint.setColor(color);
    }

    public void setLowerColor(int color) {
        lowerPaint.setColor(color);
    }

    /** The share (0 to 1) of the space between two items a bar takes. */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setHistogramData(Date start, List<DataPoint> values) {
        assignData(start, values);
    }

    @Override
    public void draw(Canvas canvas, RectF area, double start, double end, double min, double max) {
        if (!shouldDraw(canvas, area, start, end, min, max)) return;
        List<IndexedItem> items = visibleItems(start, end);
        if (items.isEmpty()) return;
        PlotTransform transform = new PlotTransform(area, start, end, min, max);
        // Half the bar width in pixels: barWidth is clamped to 0..1 and multiplied by the item
        // spacing, never going below half a pixel; an item width of 10 px and 0.8 give 4 px on
        // each side.
        float half = Math.max(0.5f, transform.itemWidth * Math.min(1f, Math.max(0f, barWidth)) / 2f);
        // Zero is clamped between the shown value bounds, so when zero is off screen the bars
        // start at the nearer edge.
        float zero = transform.toPixelY(Math.max(transform.yLower, Math.min(transform.yUpper, 0)));
        canvas.save();
        canvas.clipRect(area);
        for (IndexedItem entry : items) {
            double value = ((DataPoint) entry.item).value;
            // Item indexes count from the first item; baseOffset moves them onto the time axis.
            float x = transform.toPixelX(entry.index + baseOffset);
            float y = transform.toPixelY(value);
            Paint fill = value >= 0 ? upperPaint : lowerPaint;
            int alpha = fill.getAlpha();
            // Opacity scales the paint's own alpha only for this bar; the alpha is put back
            // because the paint is shared by every bar and draw call.
            fill.setAlpha((int) (alpha * opacity));
            canvas.drawRect(x - half, Math.min(y, zero), x + half, Math.max(y, zero), fill);
            fill.setAlpha(alpha);
            if (strokePaint.getColor() != 0) {
                canvas.drawRect(x - half, Math.min(y, zero), x + half, Math.max(y, zero), strokePaint);
            }
        }
        canvas.restore();
    }

    private double extreme(int high, int low, boolean wantMax) {
        double result = wantMax ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        for (int i = low; i <= high; i++) {
            Item item = dataItems.get(i);
            if (item.isHidden()) continue;
            double value = ((DataPoint) item).value;
            result = wantMax ? Math.max(result, value) : Math.min(result, value);
        }
        // A result that is still infinite means every item in the window was hidden; returning it
        // as is keeps zero from being added.
        if (Double.isInfinite(result)) return result;
        // The bars stand on zero, so zero is always inside the range.
        return wantMax ? Math.max(result, 0) : Math.min(result, 0);
    }

    @Override
    public double maxInRange(double xStart, double xEnd) {
        int[] range = visibleIndexRange(xStart, xEnd);
        return range == null ? Double.NEGATIVE_INFINITY : extreme(range[0], range[1], true);
    }

    @Override
    public double minInRange(double xStart, double xEnd) {
        int[] range = visibleIndexRange(xStart, xEnd);
        return range == null ? Double.POSITIVE_INFINITY : extreme(range[0], range[1], false);
    }

    @Override
    public double getMaxValue() {
        int[] range = fullIndexRange();
        return range == null ? Double.NEGATIVE_INFINITY : extreme(range[0], range[1], true);
    }

    @Override
    public double getMinValue() {
        int[] range = fullIndexRange();
        return range == null ? Double.POSITIVE_INFINITY : extreme(range[0], range[1], false);
    }

    @Override
    public double getMaxX() {
        // This is -1 when empty, which getDataCount turns into 0.
        return dataItems.size() - 1;
    }

    @Override
    public double getOffset() {
        return baseOffset;
    }
}
