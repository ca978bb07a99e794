/*
 * Static helpers that turn an integer Rect into a float RectF and build PointF corners from a
 * RectF, returning new objects on each call. Only toRectF accepts null.
 */
package geometry;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/** Conversions and corner points of rectangles. */
public final class RectUtils {
    private RectUtils() { }

    public static RectF toRectF(Rect rect) {
        return rect == null ? null : new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static PointF topLeft(RectF rect) {
        return new PointF(rect.left, rect.top);
    }

    public static PointF topRight(RectF rect) {
        return new PointF(rect.right, rect.top);
    }

    public static PointF bottomRight(RectF rect) {
        return new PointF(rect.right, rect.bottom);
    }

    public static PointF bottomLeft(RectF rect) {
        return new PointF(rect.left, rect.bottom);
    }

    /** The rectangle spanned by two corners given in any order. */
    public static RectF spanning(PointF a, PointF b) {
        // Taking the minimum and maximum on each axis orders the corners, so (5,1) and (2,4) give
        // left 2, top 1, right 5, bottom 4.
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }
}
