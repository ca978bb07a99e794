/*
 * Holds two chart points and treats the straight segment between their pixel positions as a
 * handle. ends converts both points; hitTest and draw act only when both convert, measuring
 * distance to the segment or stroking it with the style's stroke paint.
 */
package handles;

import android.graphics.Canvas;
import android.graphics.PointF;

import app.drawing.DrawContext;
import simplex.macaron.chart.OptionalPoint;
import simplex.macaron.chart.drawline.PlotPoint;
import style.PaintStyle;
import geometry.GeometryUtils;

/** A straight line between two points of a drawing. */
public class SegmentHandle extends Handle {
    public final PlotPoint startPoint;
    public final PlotPoint endPoint;

    public SegmentHandle(DrawContext context) {
        super(context);
        this.startPoint = newPoint();
        this.endPoint = newPoint();
    }

    public SegmentHandle withStyle(PaintStyle style) {
        applyStyle(style);
        return this;
    }

    public OptionalPoint getStartPoint() {
        return startPoint.get();
    }

    public OptionalPoint getEndPoint() {
        return endPoint.get();
    }

    /** Places the start of the line (the end stays). */
    public void setPoint(OptionalPoint point) {
        // Only startPoint changes here; endPoint is reached through its public field.
        startPoint.set(point);
    }

    private PointF[] ends(DrawContext context) {
        PointF start = toCompletePixel(context, getStartPoint());
        PointF end = toCompletePixel(context, getEndPoint());
        // If either end gives null, the whole segment is neither drawn nor hit, rather than
        // drawing part of a line.
        return start == null || end == null ? null : new PointF[] { start, end };
    }

    @Override
    public boolean hitTest(DrawContext context, float x, float y) {
        PointF[] ends = ends(context);
        // Hit when the point lies within the hit slop of the segment, as
        // GeometryUtils.distanceToSegment measures it.
        return ends != null && GeometryUtils.distanceToSegment(ends[0], ends[1], x, y) <= getHitSlop();
    }

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        PointF[] ends = ends(context);
        if (ends != null) {
            canvas.drawLine(ends[0].x, ends[0].y, ends[1].x, ends[1].y, style.strokePaint());
        }
    }
}
