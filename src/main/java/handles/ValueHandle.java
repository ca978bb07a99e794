package handles;

import android.graphics.Canvas;
import android.graphics.PointF;

import app.drawing.DrawContext;
import style.PaintStyle;

/** A point of a drawing, drawn as a circle of the style's radius. */
public class ValueHandle extends TimePointHandle {

    public ValueHandle(DrawContext context) {
        super(context);
    }

    public ValueHandle withStyle(PaintStyle style) {
        applyStyle(style);
        return this;
    }

    @Override
    public boolean hitTest(DrawContext context, float x, float y) {
        PointF center = toPixel(context, getPoint());
        if (center == null) {
            return false;
        }
        // A one-axis point (e.g. of a horizontal line) is hit along its line.
        float dx = Float.isNaN(center.x) ? 0f : center.x - x;
        float dy = Float.isNaN(center.y) ? 0f : center.y - y;
        float reach = style.getRadius() + getHitSlop();
        return dx * dx + dy * dy <= reach * reach;
    }

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        PointF center = toCompletePixel(context, getPoint());
        if (center == null) {
            return;
        }
        canvas.drawCircle(center.x, center.y, style.getRadius(), style.hasFill() ? style.fillPaint() : style.solidPaint());
        if (style.getStrokeWidth() > 0f) {
            canvas.drawCircle(center.x, center.y, style.getRadius(), style.strokePaint());
        }
    }
}
