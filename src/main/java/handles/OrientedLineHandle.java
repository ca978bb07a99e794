/*
 * Draws and hit-tests a full-width or full-height line for one chart point. position turns that
 * point into a single pixel coordinate across the line, and hitTest and draw both start from it,
 * doing nothing when it is unavailable.
 */
package handles;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import app.drawing.DrawContext;
import simplex.macaron.chart.Orientation;
import simplex.macaron.chart.drawline.PlotPoint;
import style.PaintStyle;

/**
 * A line across the whole drawing area through one point: horizontal at its value, or vertical
 * at its bar. It spans the area the canvas is clipped to, which the manager sets to the
 * drawing's region.
 */
public class OrientedLineHandle extends Handle {
    /**
     * Picks which pixel coordinate matters: y for HORIZONTAL; any other value is handled as a
     * vertical line.
     */
    private final Orientation orientation;
    public final PlotPoint point;

    public OrientedLineHandle(DrawContext context, Orientation orientation) {
        super(context);
        this.orientation = orientation;
        this.point = newPoint();
    }

    public OrientedLineHandle withStyle(PaintStyle style) {
        applyStyle(style);
        return this;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * Returns NaN instead of null so callers need one check; a NaN coordinate coming from toPixel
     * passes through unchanged and is caught by the same check.
     */
    private float position(DrawContext context) {
        PointF pixel = toPixel(context, point.get());
        if (pixel == null) {
            return Float.NaN;
        }
        return orientation == Orientation.HORIZONTAL ? pixel.y : pixel.x;
    }

    @Override
    public boolean hitTest(DrawContext context, float x, float y) {
        float at = position(context);
        if (Float.isNaN(at)) {
            return false;
        }
        // Only the distance across the line counts, so with a hit slop of 10 a horizontal line at
        // y=100 is hit anywhere from y=90 to y=110, whatever x is.
        float distance = orientation == Orientation.HORIZONTAL ? Math.abs(y - at) : Math.abs(x - at);
        return distance <= getHitSlop();
    }

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        float at = position(context);
        if (Float.isNaN(at)) {
            return;
        }
        // Read on every draw, so the line ends follow whatever clip is active for this call rather
        // than the view's full size.
        Rect area = canvas.getClipBounds();
        if (orientation == Orientation.HORIZONTAL) {
            canvas.drawLine(area.left, at, area.right, at, style.strokePaint());
        } else {
            canvas.drawLine(at, area.top, at, area.bottom, style.strokePaint());
        }
    }
}
