/*
 * Draws data points as a polyline through the visible items in order, or as a single dot when only
 * one item is visible, and computes value extrema over index windows. Each item sits at x = index
 * + baseOffset with its value on y, mapped through a PlotTransform built for each draw call. The
 * max and min helpers skip hidden points and return null when nothing qualifies, which the public
 * methods turn into negative or positive infinity.
 */
package chart.time;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Date;
import java.util.List;

import id.PlotTransform;

public final class LineChart extends BaseTimeChart {
    private boolean visible;
    private Paint paint;

    public LineChart(String label) {
        super(label);
        visible = true;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private float[] drawLines(Canvas canvas, List<IndexedItem> items, PlotTransform transform) {
        int length = items.size() - 1;
        // Each segment from item i to item i+1 takes four floats (x0, y0, x1, y1), the layout
        // canvas.drawLines expects; three visible items give two segments and eight floats.
        float[] verts = new float[length * 4];
        for (int i = 0; i < items.size() - 1; i++) {
            IndexedItem entry0 = items.get(i);
            IndexedItem entry1 = items.get(i + 1);
            DataPoint point0 = (DataPoint) entry0.item;
            DataPoint point1 = (DataPoint) entry1.item;

            float x0 = transform.toPixelX(entry0.index + this.baseOffset);
            float y0 = transform.toPixelY(point0.value);
            float x1 = transform.toPixelX(entry1.index + this.baseOffset);
            float y1 = transform.toPixelY(point1.value);
            int queue = i * 4;
            verts[queue + 0] = x0;
            verts[queue + 1] = y0;
            verts[queue + 2] = x1;
            verts[queue + 3] = y1;
        }
        // Alpha is scaled by opacity and then put back, so repeated draws with the shared paint do
        // not compound it; alpha 200 with opacity 0.5 draws at 100.
        int alpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * opacity));
        canvas.drawLines(verts, paint);
        paint.setAlpha(alpha);

        return verts;
    }

    /**
     * With one item, drawLines would get an empty array and draw nothing, so the lone point is
     * drawn as a dot instead.
     */
    private float[] drawSinglePoint(Canvas canvas, List<IndexedItem> items, PlotTransform transform) {
        IndexedItem entry = items.get(0);
        DataPoint point = (DataPoint) entry.item;
        float[] verts = {transform.toPixelX(entry.index + this.baseOffset), transform.toPixelY(point.value)};
        int alpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * opacity));
        canvas.drawPoints(verts, paint);
        paint.setAlpha(alpha);
        return verts;
    }

    /**
     * The first argument is the upper index: indices from end up to start inclusive are scanned,
     * so a start below end scans nothing and returns null. On equal values the lower index wins,
     * because only a strictly larger value replaces it.
     */
    private DataPoint maxItem(int start, int end) {
        DataPoint maxItem = null;
        for (int i = end; i <= start; i++) {
            DataPoint dataPoint = (DataPoint) dataItems.get(i);
            if (!dataPoint.isHidden()) {
                if (maxItem == null || maxItem.value < dataPoint.value) {
                    maxItem = dataPoint;
                }
            }
        }
        return maxItem;
    }

    private DataPoint minItem(int start, int end) {
        DataPoint minItem = null;
        for (int i = end; i <= start; i++) {
            DataPoint dataPoint = (DataPoint) dataItems.get(i);
            if (!dataPoint.isHidden()) {
                if (minItem == null || minItem.value > dataPoint.value) {
                    minItem = dataPoint;
                }
            }
        }
        return minItem;
    }

    /**
     * Replaces the whole contents of dataItems with the given list; a null list is rejected before
     * anything is cleared.
     */
    public void setItems(List<DataPoint> items) {
        if (items == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'item'");
        }
        this.dataItems.clear();
        this.dataItems.addAll(items);
    }

    @Override
    public void draw(Canvas canvas, RectF area, double start, double end, double min, double max) {
        if (!visible) return;
        if (!shouldDraw(canvas, area, start, end, min, max)) return;
        List<IndexedItem> vItems = visibleItems(start, end);
        // Returning before save leaves the canvas state untouched when nothing is visible.
        if (vItems.size() == 0) return;
        PlotTransform transform = new PlotTransform(area, start, end, min, max);
        // The clip is held between save and restore so it does not carry into later drawing on the
        // same canvas.
        canvas.save();
        canvas.clipRect(area);
        if (vItems.size() == 1) {
            drawSinglePoint(canvas, vItems, transform);
        } else {
            drawLines(canvas, vItems, transform);
        }
        canvas.restore();
    }

    @Override
    public double maxInRange(double xStart, double xEnd) {
        // Converts x to item indices: the start is capped at the last index, the end is raised to
        // 0, and both are rounded. With baseOffset 2 and ten items, xStart 5.4 and xEnd 1 give fi
        // 3 and la 0, so indices 0 to 3 are scanned.
        double xS = xStart - this.baseOffset;
        xS = Math.min(xS, this.dataItems.size() - 1);
        double xE = xEnd - this.baseOffset;
        xE = Math.max(xE, 0.0);
        int fi = (int) (double) Math.round(xS);
        int la = (int) (double) Math.round(xE);

        DataPoint dataPoint = maxItem(fi, la);
        if (dataPoint != null) {
            return dataPoint.value;
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    @Override
    public double getMaxValue() {
        // range[0] is passed as the upper index and range[1] as the lower; a null range means
        // there is nothing to measure.
        int[] range = fullIndexRange();
        if (range == null) {
            return Double.NEGATIVE_INFINITY;
        }
        DataPoint dataPoint = maxItem(range[0], range[1]);
        if (dataPoint == null) {
            return Double.NEGATIVE_INFINITY;
        }
        return dataPoint.value;
    }

    @Override
    public double minInRange(double xStart, double xEnd) {
        double xS = xStart - this.baseOffset;
        xS = Math.min(xS, this.dataItems.size() - 1);
        double xE = xEnd - this.baseOffset;
        xE = Math.max(xE, 0.0);
        int fi = (int) (double) Math.round(xS);
        int la = (int) (double) Math.round(xE);

        DataPoint dataPoint = minItem(fi, la);
        if (dataPoint != null) {
            return dataPoint.value;
        } else {
            return Double.POSITIVE_INFINITY;
        }
    }

    @Override
    public double getMinValue() {
        int[] range = fullIndexRange();
        if (range == null) {
            return Double.POSITIVE_INFINITY;
        }
        DataPoint dataPoint = minItem(range[0], range[1]);
        if (dataPoint == null) {
            return Double.POSITIVE_INFINITY;
        }
        return dataPoint.value;
    }

    @Override
    protected void onRangeChanged(int start, int end) {
    }

    public void setData(Date start, List<DataPoint> items) {
        assignData(start, items);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public double getMaxX() {
        // With no items this is -1.
        return this.dataItems.size() - 1;
    }

    @Override
    public double getOffset() {
        return this.baseOffset;
    }
}
