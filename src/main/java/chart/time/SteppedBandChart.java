/*
 * Draws two lines over the visible items, one through each point's value and one through its
 * reference value, and fills the band between them. One paint fills where the value is above the
 * reference and another where it is below. The fill is built as closed path segments that break
 * wherever the two lines cross, each tracing the value line forward and the reference line back.
 * An extra item offset widens the visible window backwards, feeds the transform's x offset and
 * enters the index conversion for extrema, which count both the value and the reference of every
 * visible point.
 */
package chart.time;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import id.PlotTransform;

public final class SteppedBandChart extends BaseTimeChart {
    private Paint upperPaint;
    private Paint lowerPaint;
    private Paint aboveFillPaint;
    private Paint belowFillPaint;
    /**
     * Number of extra items shown before the visible window, also given to the transform as its x
     * offset; 0 by default.
     */
    private int offset;

    public SteppedBandChart(String label) {
        super(label);
        initPaints();
    }

    private void putLineVertices(PlotTransform transform,
            float[] verts, int queue,
            double x0, double x1, double y0, double y1) {
        // Segment number queue fills floats queue*4 to queue*4+3, the layout canvas.drawLines
        // expects.
        int start = queue * 4;
        verts[start + 0] = transform.toPixelX(x0);
        verts[start + 1] = transform.toPixelY(y0);
        verts[start + 2] = transform.toPixelX(x1);
        verts[start + 3] = transform.toPixelY(y1);
    }

    // Ends the segment at the given point, then runs back along the reference line to where the segment began.
    private void closeSegment(List<IndexedItem> items,
            List<Segment> segments, Segment segment, boolean isFirst,
            int prevIndex, boolean isAbove,
            double touchedX, double touchedY,
            PlotTransform transform) {
        double connectY = touchedY;
        segment.path.lineTo(transform.toPixelX(touchedX), transform.toPixelY(connectY));
        // The first segment has no earlier crossing to tell its side, so it looks back from the
        // crossing to prevIndex for a visible point whose value is strictly above its reference;
        // later segments take their side from the caller.
        if (isFirst) {
            segment.above = isAboveInRange((int) Math.floor(touchedX), prevIndex);
        } else {
            segment.above = isAbove;
        }

        // connectIdx becomes the position in items of the nearest visible dataset index at or
        // below floor(touchedX), and idx the position of prevIndex; either stays 0 when no item
        // matches.
        int connectIdx = 0;
        for (int i = 0; i < items.size(); i++) {
            int opt = items.get(i).index;
            if (lastVisibleIndex((int) Math.floor(touchedX)) == opt) {
                connectIdx = i;
            }
        }

        int idx = 0;
        for (int i = 0; i < items.size(); i++) {
            int opt = items.get(i).index;
            if (prevIndex == opt) {
                idx = i;
            }
        }

        // Walking from connectIdx back to idx along the reference values and then closing returns
        // the outline to where the segment began, so the fill covers only the band between the
        // lines.
        for (int i = connectIdx; i >= idx; i--) {
            IndexedItem entry = items.get(i);
            RangePoint point = (RangePoint) entry.item;
            segment.path.lineTo(transform.toPixelX(entry.index), transform.toPixelY(point.referenceValue));
        }
        segment.path.close();
        segments.add(segment);
    }

    private List<Segment> buildSegments(List<IndexedItem> items, PlotTransform transform) {
        List<Segment> segments = new ArrayList<Segment>();
        // An empty list gives no segments, and a single item never enters the loop below, so it
        // gives none either and nothing is filled.
        if (items.size() == 0) return segments;

        IndexedItem item0 = items.get(0);
        RangePoint firstPoint = (RangePoint) item0.item;
        int prevIndex = item0.index;
        boolean isFirst = true;
        Segment segment = new Segment();
        segment.path = new Path();
        segment.path.moveTo(transform.toPixelX(item0.index), transform.toPixelY(firstPoint.value));
        for (int i = 1; i < items.size(); i++) {
            IndexedItem entry0 = items.get(i-1);
            IndexedItem entry1 = items.get(i);
            RangePoint point0 = (RangePoint) entry0.item;
            RangePoint point1 = (RangePoint) entry1.item;

            int index0 = entry0.index;
            int index1 = entry1.index;

            double e0 = point0.value;
            double e1 = point1.value;
            double p0 = point0.referenceValue;
            double p1 = point1.referenceValue;

            // A crossing is where value >= reference flips between neighbours: the open segment
            // ends at the crossing with the side held before it, and a new one starts there.
            if ((e0 >= p0) != (e1 >= p1)) {
                double[] ps = intersection(index1, index0, point0, point1);
                double touchedX = ps[0];
                double touchedY = ps[1];
                boolean isAbove = e0 >= p0;
                closeSegment(items, segments, segment, isFirst, prevIndex, isAbove, touchedX, touchedY, transform);

                prevIndex = index1;
                segment = new Segment();
                segment.path = new Path();
                segment.path.moveTo(transform.toPixelX(touchedX), transform.toPixelY(touchedY));
                isFirst = false;
            }
            segment.path.lineTo(transform.toPixelX(index1), transform.toPixelY(e1));

            // The last item closes the open segment by dropping from its value to its reference at
            // the same x.
            if (i == items.size() - 1) {
                double touchedX = index1;
                double touchedY = p1;
                boolean isAbove = e1 >= p1;
                closeSegment(items, segments, segment, isFirst, prevIndex, isAbove, touchedX, touchedY, transform);
            }
        }

        return segments;
    }

    private void drawSegments(Canvas canvas, RectF area, float[] verts, List<Segment> segments) {
        boolean cliping = false;
        // verts[0] is the pixel x of the first value vertex, and fills are clipped to start there
        // when it lies right of the area's left edge. With fewer than two items verts is empty and
        // no clip is added.
        float clipRight = verts.length > 0 ? verts[0] : Float.NEGATIVE_INFINITY;
        if (clipRight > area.left) {
            cliping = true;
            canvas.save();
            canvas.clipRect(clipRight, area.top, area.right, area.bottom);
        }
        for (Segment segment : segments) {
            Paint paint = segment.above ? this.aboveFillPaint : this.belowFillPaint;
            int alpha = paint.getAlpha();
            paint.setAlpha((int) (alpha * opacity));
            canvas.drawPath(segment.path, paint);
            paint.setAlpha(alpha);
        }
        if (cliping) {
            canvas.restore();
        }
    }

    // Returns {x, y} of the point where the value line and the reference line cross between xj and xi.
    private double[] intersection(int xi, int xj, RangePoint yi, RangePoint yj) {
        double xi_ = xi;
        double xj_ = xj;
        double e0 = yi.value;
        double e1 = yj.value;
        double p0 = yi.referenceValue;
        double p1 = yj.referenceValue;
        // Both lines are written as y*(xi-xj) = slope*x + intercept through (xj, the first point's
        // values) and (xi, the second's). For indices 2 to 3, value 5 to 1 and reference 3 to 3,
        // the intercepts are 13 and 3 and the slopes -4 and 0, so x = 10/4 = 2.5 and y = -4*2.5 +
        // 13 = 3.
        double xIntercept0 = xi_*e0 - xj_*e1;
        double slope0 = e1 - e0;
        double xIntercept1 = xi_*p0 - xj_*p1;
        double slope1 = p1 - p0;

        // It is only called after the sides flip, which makes the slope difference nonzero, and xi
        // > xj because items come in ascending index order.
        double xs = -(xIntercept0 - xIntercept1) / (slope0 - slope1);
        double ys = (slope0 / (xi_ - xj_)) * xs + (xIntercept0 / (xi_ - xj_));
        double[] ps = new double[] {xs, ys};
        return ps;
    }

    private double maxBetween(int xA, int xB) {
        double max = Double.NEGATIVE_INFINITY;
        // Scans from xB up to xA, taking the larger of value and reference for each visible point;
        // an empty or all-hidden span gives negative infinity.
        for (int i = xB; i <= xA; i++) {
            RangePoint point = (RangePoint) dataItems.get(i);

            if (!point.isHidden()) {
                double value = Math.max(point.value, point.referenceValue);
                if (max < value) {
                    max = value;
                }
            }
        }
        return max;
    }

    private double minBetween(int min, int max) {
        double minV = Double.POSITIVE_INFINITY;
        // Like maxBetween, it scans from its second argument up to its first, giving positive
        // infinity when no visible point is found.
        for (int i = max; i <= min; i++) {
            RangePoint point = (RangePoint) dataItems.get(i);

            if (!point.isHidden()) {
                double value = Math.min(point.value, point.referenceValue);
                if (minV > value) {
                    minV = value;
                }
            }
        }
        return minV;
    }

    private void initPaints() {
        upperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aboveFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        belowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        offset = 0;
    }

    private boolean isAboveInRange(int max, int min) {
        if (dataItems.size() == 0) {
            throw new IllegalStateException("Dataset is empty.");
        }
        // value != reference && value >= reference means strictly above, so points lying on the
        // reference line are passed over rather than deciding the side.
        for (int index = max; index >= min; index--) {
            RangePoint point = (RangePoint) dataItems.get(index);
            if (!point.isHidden()) {
                double x = point.value;
                double y = point.referenceValue;
                if (x != y && x >= y) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Steps down to the nearest visible item at or below index, returning -1 when every item from
     * there to 0 is hidden.
     */
    private int lastVisibleIndex(int index) {
        while (true) {
            if (index < 0) {
                break;
            }
            RangePoint point = (RangePoint) dataItems.get(index);
            if (!point.isHidden()) {
                break;
            }
            index--;
        }
        return index;
    }

    @Override
    protected List<IndexedItem> visibleItems(double start, double end) {
        int[] range = visibleIndexRange(start, end);
        if (range == null || dataItems.size() == 0) return new ArrayList<IndexedItem>();
        int high = range[0];
        int low = range[1];
        // range[0] is the upper index and range[1] the lower; the lower bound is pulled back by
        // offset items but not below 0. Hidden items are dropped, and each kept item carries its
        // dataset index.
        low = Math.max(0, low - this.offset);
        List<IndexedItem> vItems = new ArrayList<IndexedItem>();
        for (int i = low; i <= high; i++) {
            Item item = dataItems.get(i);
            if (!item.isHidden()) {
                IndexedItem entry = new IndexedItem(item, i);
                vItems.add(entry);
            }
        }
        return vItems;
    }

    protected PlotTransform createTransform(RectF area, double start, double end, double min, double max) {
        PlotTransform transform = new PlotTransform(area, start, end, min, max);
        transform.setXOffset(offset);
        return transform;
    }

    @Override
    public void draw(Canvas canvas, RectF area, double start, double end, double min, double max) {
        if (!shouldDraw(canvas, area, start, end, min, max)) return;
        List<IndexedItem> items = visibleItems(start, end);
        if (items.size() == 0) return;

        // Both arrays hold one four-float segment per adjacent pair: vertsA follows the value,
        // vertsB the reference value.
        int length = (items.size() - 1) * 4;
        float[] vertsA = new float[length];
        float[] vertsB = new float[length];

        PlotTransform transform = createTransform(area, start, end, min, max);
        for (int i = 0; i < items.size() - 1; i++) {
            IndexedItem entry0 = items.get(i);
            IndexedItem entry1 = items.get(i + 1);
            RangePoint point0 = (RangePoint) entry0.item;
            RangePoint point1 = (RangePoint) entry1.item;
            int index0 = entry0.index;
            int index1 = entry1.index;

            double x0 = index0 + this.baseOffset;
            double x1 = index1 + this.baseOffset;
            double aY0 = point0.value, aY1 = point1.value;
            putLineVertices(transform, vertsA, i, x0, x1, aY0, aY1);
            double bY0 = point0.referenceValue, bY1 = point1.referenceValue;
            putLineVertices(transform, vertsB, i, x0, x1, bY0, bY1);
        }

        canvas.save();
        canvas.clipRect(area);
        // The x offset is raised by baseOffset only after the vertices are built, because they
        // already add baseOffset to x, while the segment paths pass bare indices.
        transform.setXOffset(transform.getXOffset() + this.baseOffset);
        List<Segment> segments = buildSegments(items, transform);
        // Fills go first so both lines are painted over them.
        drawSegments(canvas, area, vertsA, segments);

            int upperAlpha = this.upperPaint.getAlpha();
            upperPaint.setAlpha((int) (upperAlpha * opacity));
            canvas.drawLines(vertsA, this.upperPaint);
            upperPaint.setAlpha(upperAlpha);

            int lowerAlpha = this.lowerPaint.getAlpha();
            lowerPaint.setAlpha((int) (lowerAlpha * opacity));
            canvas.drawLines(vertsB, this.lowerPaint);
            lowerPaint.setAlpha(lowerAlpha);


        canvas.restore();
    }

    @Override
    public double maxInRange(double xStart, double xEnd) {
        // Shifts x by offset and baseOffset into item index space: xStart 10 with offset 2 and
        // baseOffset 3 asks for index 5.
        int[] range = indexRange(xStart - this.offset - this.baseOffset, xEnd - this.offset - this.baseOffset);
        return maxBetween(range[0], range[1]);
    }

    @Override
    public double getMaxValue() {
        int[] range = fullIndexRange();
        if (range == null) {
            return Double.NEGATIVE_INFINITY;
        }
        return maxBetween(range[0], range[1]);
    }

    @Override
    public double minInRange(double xStart, double xEnd) {
        int[] range = indexRange(xStart - this.offset - this.baseOffset, xEnd - this.offset - this.baseOffset);
        return minBetween(range[0], range[1]);
    }

    @Override
    public double getMinValue() {
        int[] range = fullIndexRange();
        if (range == null) {
            return Double.POSITIVE_INFINITY;
        }
        return minBetween(range[0], range[1]);
    }

    @Override
    protected void onRangeChanged(int start, int end) {
    }

    public void setData(Date start, List<RangePoint> items) {
        assignData(start, items);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setUpperColor(int color) {
        this.upperPaint.setColor(color);
    }

    public void setUpperStrokeWidth(float width) {
        this.upperPaint.setStrokeWidth(width);
    }

    public void setAboveFillColor(int color) {
        this.aboveFillPaint.setColor(color);
    }

    public void setLowerColor(int lower) {
        this.lowerPaint.setColor(lower);
    }

    public void setLowerStrokeWidth(float width) {
        this.lowerPaint.setStrokeWidth(width);
    }

    public void setBelowFillColor(int color) {
        this.belowFillPaint.setColor(color);
    }

    @Override
    public double getMaxX() {
        // The last item's x includes both shifts: ten items with baseOffset 3 and offset 2 give
        // 14.
        return this.dataItems.size() - 1 + this.baseOffset + this.offset;
    }

    @Override
    public double getOffset() { return this.offset; }

    /**
     * One closed fill outline, plus whether it lies where the value is above the reference, which
     * chooses its fill paint.
     */
    private class Segment {
        public boolean above;
        public Path path;

        private Segment() {
        }
    }
}
