package handles;

import android.graphics.Canvas;
import android.graphics.PointF;

import app.drawing.DrawContext;
import simplex.macaron.chart.OptionalPoint;
import simplex.macaron.chart.drawline.PlotPoint;
import simplex.macaron.chart.drawline.PlotPointSet;
import style.PaintStyle;
import geometry.GeometryUtils;

/**
 * A part of a drawing that is drawn and can be touched: a point, a line, a marker or a shape. Its
 * points are shared plot points, so the component decides which parts move together. A handle
 * takes part (is drawn and hit) only while it is both visible and enabled.
 */
public abstract class Handle {
    protected final DrawContext context;
    protected PaintStyle style;
    private final PlotPointSet pointSet = new PlotPointSet();
    private boolean visible = true;
    private boolean enabled = true;
    private String name;

    protected Handle(DrawContext context) {
        this.context = context;
        this.style = PaintStyle.defaults(context.getContext());
    }

    /** Creates a plot point of this handle and adds it to the handle's point set. */
    protected PlotPoint newPoint() {
        PlotPoint point = new PlotPoint();
        pointSet.add(point);
        return point;
    }

    protected void applyStyle(PaintStyle style) {
        if (style != null) {
            this.style = style;
            if (style.getName() != null) {
                this.name = style.getName();
            }
        }
    }

    public PaintStyle getStyle() {
        return style;
    }

    /** Every point of this handle. */
    public PlotPointSet getPointSet() {
        return pointSet;
    }

    /** True while none of the handle's points is placed. */
    public boolean isEmpty() {
        for (PlotPoint point : pointSet) {
            if (point.isSet()) {
                return false;
            }
        }
        return true;
    }

    public boolean isVisible() {
        return visible && enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The label shown while this handle is dragged; null for none. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The view pixel of [point] in the drawing's plot, or null when it cannot be placed. */
    protected PointF toPixel(DrawContext context, OptionalPoint point) {
        if (OptionalPoint.isEmpty(point)) {
            return null;
        }
        return context.getCoordinateMapper().toPixel(point, context.getChartData());
    }

    /** The pixel of a fully placed point, or null. */
    protected PointF toCompletePixel(DrawContext context, OptionalPoint point) {
        PointF pixel = toPixel(context, point);
        return GeometryUtils.isFinite(pixel) ? pixel : null;
    }

    /** How far from its outline a touch still hits this handle. */
    protected float getHitSlop() {
        return Math.max(style.getHitSlop(), style.getStrokeWidth());
    }

    public abstract boolean hitTest(DrawContext context, float x, float y);

    public abstract void draw(DrawContext context, Canvas canvas);
}
