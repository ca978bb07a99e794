package geometry;

import android.graphics.PointF;
import android.graphics.RectF;

/** Hit-testing helpers of the drawing tools. */
public final class GeometryUtils {
    private GeometryUtils() { }

    /** True when [point] lies in [rect], edges included. */
    public static boolean contains(RectF rect, PointF point) {
        return rect != null && point != null
                && point.x >= rect.left && point.x <= rect.right && point.y >= rect.top && point.y <= rect.bottom;
    }

    /** The distance from (x, y) to the segment a–b. */
    public static float distanceToSegment(PointF a, PointF b, float x, float y) {
        float dx = b.x - a.x, dy = b.y - a.y;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0f ? 0f : ((x - a.x) * dx + (y - a.y) * dy) / lengthSquared;
        t = Math.max(0f, Math.min(1f, t));
        float px = a.x + t * dx - x, py = a.y + t * dy - y;
        return (float) Math.sqrt(px * px + py * py);
    }

    /** True when every coordinate of [point] is a number. */
    public static boolean isFinite(PointF point) {
        return point != null && !Float.isNaN(point.x) && !Float.isNaN(point.y)
                && !Float.isInfinite(point.x) && !Float.isInfinite(point.y);
    }
}
