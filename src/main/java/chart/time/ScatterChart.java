/*
 * Draws each visible point as a round dot whose colour follows its boolean flag and whose size
 * follows the on-screen width of one item, and computes value extrema over index windows.
 * Positions use index + baseOffset on x and the value on y through a PlotTransform made for each
 * draw. The extremum helpers scan from their second index argument up to the first and skip hidden
 * points. They yield null when none qualify, which the public methods turn into infinities.
 */
package chart.time;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Date;
import java.util.List;

import id.PlotTransform;

public final class ScatterChart extends BaseTimeChart {
    private boolean visible;
    private Paint paint;
    /**
     * Fraction of one item's pixel width used as the dot diameter; 0.3 by default.
     */
    private float pointSizeRatio;
    private int trueColor;
    private int falseColor;

    public ScatterChart(String label) {
        super(label);
        visible = true;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointSizeRatio = 0.3f;
        trueColor = Color.BLUE;
        falseColor = Color.RED;
    }

    private PointItem maxItem(int start, int end) {
        PointItem maxItem = null;
        for (int i = end; i <= start; i++) {
            PointItem pointItem = (PointItem) dataItems.get(i);
            if (!pointItem.isHidden()) {
                if (maxItem == null || maxItem.value < pointItem.value) {
                    maxItem = pointItem;
                }
            }
        }
        return maxItem;
    }

    private PointItem minItem(int start, int end) {
        PointItem minItem = null;
        for (int i = end; i <= start; i++) {
            PointItem pointItem = (PointItem) dataItems.get(i);
            if (!pointItem.isHidden()) {
                if (minItem == null || minItem.value > pointItem.value) {
                    minItem = pointItem;
                }
            }
        }
        return minItem;
    }

    public void setPointSizeRatio(float pointSizeRatio) {
        if (pointSizeRatio < 0.0f) {
            throw new IllegalArgumentException("\' width < 0 \' is not permitted.");
        }
        // NaN fails the < 0 test above, so it needs its own check.
        if (Float.isNaN(pointSizeRatio)) {
            throw new IllegalArgumentException("\'NaN\' is not permitted. : 'width'");
        }
        this.pointSizeRatio = pointSizeRatio;
    }

    @Override
    public void draw(Canvas canvas, RectF area, double start, double end, double min, double max) {
        if (!visible) return;
        if (!shouldDraw(canvas, area, start, end, min, max)) return;
        List<IndexedItem> vItems = visibleItems(start, end);
        if (vItems.size() == 0) return;

        PlotTransform transform = new PlotTransform(area, start, end, min, max);
        canvas.save();
        canvas.clipRect(area);
        float[] xs = new float[vItems.size()];
        float[] ys = new float[vItems.size()];
        boolean[] cond = new boolean[vItems.size()];
        for(int i = 0; i < vItems.size(); i++) {
            IndexedItem entry = vItems.get(i);
            PointItem point = (PointItem) entry.item;
            float x = transform.toPixelX(entry.index + this.baseOffset);
            float y = transform.toPixelY(point.value);
            xs[i] = x;
            ys[i] = y;
            cond[i] = point.flag;
            // The paint's colour is overwritten for every point from its flag, so dot colour comes
            // only from trueColor and falseColor.
            if (cond[i]) {
                paint.setColor(this.trueColor);
            } else {
                paint.setColor(this.falseColor);
            }
            // Alpha is scaled by opacity around each single dot and restored right after, so it
            // never compounds across points.
            int alpha = paint.getAlpha();
            paint.setAlpha((int) (alpha * opacity));

            // The diameter is the item width times the ratio, floored, but at least 0.5 px: width
            // 10 with ratio 0.3 gives 3, while width 1 gives floor(0.3) = 0 and so 0.5. The round
            // cap makes drawPoint a circle of that diameter.
            paint.setStrokeWidth((float)Math.max(Math.floor(transform.itemWidth * this.pointSizeRatio), 0.5));
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPoint(x, y, paint);

            paint.setAlpha(alpha);
        }
        canvas.restore();
    }

    @Override
    public double maxInRange(double xStart, double xEnd) {
        // Same window as in LineChart: the start is capped at the last index, the end is raised to
        // 0, and both are rounded, after which maxItem scans from la up to fi.
        double xS = xStart - this.baseOffset;
        xS = Math.min(xS, this.dataItems.size() - 1);
        double xE = xEnd - this.baseOffset;
        xE = Math.max(xE, 0.0);
        int fi = (int) (double) Math.round(xS);
        int la = (int) (double) Math.round(xE);

        PointItem pointItem = maxItem(fi, la);
        if (pointItem != null) {
            return pointItem.value;
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    @Override
    public double minInRange(double xStart, double xEnd) {
        double xS = xStart - this.baseOffset;
        xS = Math.min(xS, this.dataItems.size() - 1);
        double xE = xEnd - this.baseOffset;
        xE = Math.max(xE, 0.0);
        int fi = (int) (double) Math.round(xS);
        int la = (int) (double) Math.round(xE);

        PointItem dataPoint = minItem(fi, la);
        if (dataPoint != null) {
            return dataPoint.value;
        } else {
            return Double.POSITIVE_INFINITY;
        }
    }

    @Override
    public double getMinValue() {
        // range[0] is passed as the upper index and range[1] as the lower; a null range means
        // there is nothing to measure.
        int[] range = fullIndexRange();
        if (range == null) {
            return Double.POSITIVE_INFINITY;
        }
        PointItem dataPoint = minItem(range[0], range[1]);
        if (dataPoint == null) {
            return Double.POSITIVE_INFINITY;
        }
        return dataPoint.value;
    }

    @Override
    protected void onRangeChanged(int start, int end) {}

    public void setData(Date start, List<PointItem> items) {
        assignData(start, items);
    }

    public void setFalseColor(int falseColor) {
        this.falseColor = falseColor;
    }

    public void setTrueColor(int trueColor) {
        this.trueColor = trueColor;
    }

    @Override
    public double getMaxX() {
        // -1 when there are no items.
        return this.dataItems.size() - 1;
    }

    @Override
    public double getMaxValue() {
        return 0.0;
    }

    @Override
    public double getOffset() {
        return this.baseOffset;
    }
}
