package id;

import android.graphics.RectF;

/**
 * Maps data coordinates to pixels inside a plot area, in the same way as the domain and range
 * axes: the lower x (an item index) maps to the left edge and the upper x to the right, the lower
 * value to the bottom and the upper value to the top. The bounds may be given in either order, as
 * the plots pass them upper first.
 */
public class PlotTransform {
    public final RectF area;
    public final double xLower;
    public final double xUpper;
    public final double yLower;
    public final double yUpper;
    /** Pixels between two neighbouring items. */
    public final float itemWidth;
    private double xOffset;

    public PlotTransform(RectF area, double x0, double x1, double y0, double y1) {
        this.area = area;
        this.xLower = Math.min(x0, x1);
        this.xUpper = Math.max(x0, x1);
        this.yLower = Math.min(y0, y1);
        this.yUpper = Math.max(y0, y1);
        double count = xUpper - xLower;
        this.itemWidth = count > 0 ? (float) (area.width() / count) : area.width();
    }

    /** Shifts every x by [offset] items, for series drawn ahead of or behind the prices. */
    public void setXOffset(double offset) {
        this.xOffset = offset;
    }

    public double getXOffset() {
        return xOffset;
    }

    public float toPixelX(double x) {
        if (xUpper == xLower) {
            return area.left;
        }
        return (float) (area.left + (x + xOffset - xLower) * itemWidth);
    }

    public float toPixelY(double y) {
        double height = yUpper - yLower;
        if (height <= 0) {
            return area.centerY();
        }
        return (float) (area.bottom - (y - yLower) / height * area.height());
    }

    /** The x value at pixel [px]; the inverse of toPixelX. */
    public double toValueX(float px) {
        if (itemWidth == 0) {
            return xLower;
        }
        return (px - area.left) / itemWidth + xLower - xOffset;
    }

    /** The value at pixel [py]; the inverse of toPixelY. */
    public double toValueY(float py) {
        if (area.height() == 0) {
            return yLower;
        }
        return yLower + (area.bottom - py) / area.height() * (yUpper - yLower);
    }
}
