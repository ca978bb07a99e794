package chart.time;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Something a plot draws against its axes: a series of items indexed along the time axis. The
 * x and value bounds are passed upper bound first, as the axes give them back.
 */
public abstract class Dataset {
    /** Drawing order inside a plot: lower depths are drawn first. */
    private int depth;
    /** The plot's range axis this dataset is scaled against. */
    private int rangeAxisIndex;
    /** 1 is fully opaque; animations fade datasets in and out through this. */
    protected float opacity = 1f;
    private boolean visible = true;
    /** The chart zoom along the time axis: 1 is the resource's item count per data area. */
    protected float scale = 1f;
    /** The chart the dataset is bound to while it is drawn; null when it is not bound. */
    private Object owner;

    public abstract void draw(Canvas canvas, RectF area, double start, double end, double min, double max);

    /** The highest x (item index) that holds data. */
    public abstract double getMaxX();

    /** The highest value between the x values [xStart] (upper) and [xEnd] (lower). */
    public abstract double maxInRange(double xStart, double xEnd);

    public abstract double getMaxValue();

    /** The lowest value between the x values [xStart] (upper) and [xEnd] (lower). */
    public abstract double minInRange(double xStart, double xEnd);

    public abstract double getMinValue();

    /** How many items this dataset's x values are shifted against the time axis. */
    public abstract double getOffset();

    public double getMaxValueInRange(double xStart, double xEnd) {
        return maxInRange(xStart, xEnd);
    }

    public double getMinValueInRange(double xStart, double xEnd) {
        return minInRange(xStart, xEnd);
    }

    /** The number of items; 0 when the dataset is empty, which the axes skip. */
    public int getDataCount() {
        double maxX = getMaxX();
        return maxX < 0 ? 0 : (int) maxX + 1;
    }

    /**
     * Whether a draw call over these bounds can show anything: the area has a size and the bounds
     * are real numbers.
     */
    protected boolean shouldDraw(Canvas canvas, RectF area, double start, double end, double min, double max) {
        if (!visible || canvas == null || area == null || area.width() <= 0 || area.height() <= 0) {
            return false;
        }
        return !(Double.isNaN(start) || Double.isNaN(end) || Double.isNaN(min) || Double.isNaN(max)
                || Double.isInfinite(min) || Double.isInfinite(max));
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getRangeAxisIndex() {
        return rangeAxisIndex;
    }

    public void setRangeAxisIndex(int rangeAxisIndex) {
        this.rangeAxisIndex = rangeAxisIndex;
    }

    /** The range axis index under the name the chart view reads it by. */
    public int getDataIndex() {
        return rangeAxisIndex;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = Math.max(0f, Math.min(1f, opacity));
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
