package handles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Date;

import app.drawing.DrawContext;
import simplex.macaron.chart.OptionalPoint;
import simplex.macaron.chart.Orientation;
import simplex.macaron.chart.TimePlotPoint;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.PlotPoint;
import simplex.macaron.chart.drawline.PlotPointSet;
import style.PaintStyle;

/**
 * The value label of a line along one axis: at the axis end (index 0: the right edge for a
 * horizontal line, the bottom edge for a vertical one) or beside the line's point (index 1). A
 * horizontal line is labelled with its value, a vertical one with its bar's date.
 */
public class OrientedMarkerHandle extends Handle {
    private final Orientation orientation;
    private final int index;
    public final PlotPoint point;
    private final PlotPointSet markerPointSet = new PlotPointSet();
    private boolean markerVisible = true;

    public OrientedMarkerHandle(DrawContext context, Orientation orientation, int index) {
        super(context);
        this.orientation = orientation;
        this.index = index;
        this.point = newPoint();
        markerPointSet.add(point);
    }

    public Handle withMarkerStyle(PaintStyle style) {
        applyStyle(style);
        return this;
    }

    /** The points the marker follows. */
    public PlotPointSet getMarkerPointSet() {
        return markerPointSet;
    }

    public boolean isMarkerVisible() {
        return markerVisible;
    }

    public void setMarkerVisible(boolean visible) {
        this.markerVisible = visible;
    }

    @Override
    public boolean isVisible() {
        return markerVisible && super.isVisible();
    }

    private String text(DrawContext context, OptionalPoint value) {
        if (orientation == Orientation.HORIZONTAL) {
            return value.hasY() ? context.getNumberFormat().format(value.yValue) : null;
        }
        if (!value.hasX()) {
            return null;
        }
        TimePlotPoint time = context.getCoordinateMapper().toTimePlotPoint(value);
        Date date = time != null ? time.date : null;
        return date != null ? context.getDateFormat().format(date) : null;
    }

    /** The marker's box in view pixels inside [area], or null when its point is not placed. */
    private RectF box(DrawContext context, Rect area) {
        OptionalPoint value = point.get();
        if (OptionalPoint.isEmpty(value)) {
            return null;
        }
        String label = text(context, value);
        PointF pixel = toPixel(context, value);
        if (label == null || pixel == null) {
            return null;
        }
        Paint text = style.textPaint();
        RectF padding = style.getPadding();
        float width = text.measureText(label) + padding.left + padding.right;
        float height = text.getTextSize() + padding.top + padding.bottom;
        float cx, cy;
        if (orientation == Orientation.HORIZONTAL) {
            cy = pixel.y;
            cx = index == 0 || Float.isNaN(pixel.x) ? area.right - width / 2 : pixel.x + width / 2 + style.getRadius();
        } else {
            cx = pixel.x;
            cy = index == 0 || Float.isNaN(pixel.y) ? area.bottom - height / 2 : pixel.y - height / 2 - style.getRadius();
        }
        return new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    @Override
    public boolean hitTest(DrawContext context, float x, float y) {
        // The marker is laid out in its line's region, as the manager clips it when drawing.
        RectF region = context.getArrangedBounds(orientation == Orientation.HORIZONTAL
                ? ComponentArrangeType.PLOT_HORIZONTAL : ComponentArrangeType.PLOT_VERTICAL);
        if (region == null) {
            return false;
        }
        Rect area = new Rect();
        region.roundOut(area);
        RectF box = box(context, area);
        return box != null && box.contains(x, y);
    }

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        RectF box = box(context, canvas.getClipBounds());
        if (box == null) {
            return;
        }
        canvas.drawRect(box, style.solidPaint());
        OptionalPoint value = point.get();
        Paint text = style.textPaint();
        float baseline = box.centerY() - (text.descent() + text.ascent()) / 2;
        canvas.drawText(text(context, value), box.centerX(), baseline, text);
    }
}
