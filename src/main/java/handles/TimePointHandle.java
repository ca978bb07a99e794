package handles;

import app.drawing.DrawContext;
import simplex.macaron.chart.OptionalPoint;
import simplex.macaron.chart.drawline.PlotPoint;

/**
 * A handle placed at one time point of the chart (a bar and a value), the kind a drawing is
 * created by tapping, one tap per handle.
 */
public abstract class TimePointHandle extends Handle {
    /** The handle's point. */
    public final PlotPoint startPoint;

    protected TimePointHandle(DrawContext context) {
        super(context);
        this.startPoint = newPoint();
    }

    /** The handle's point, or null while it is not placed. */
    public OptionalPoint getPoint() {
        return startPoint.get();
    }

    public void setPoint(OptionalPoint point) {
        startPoint.set(point);
    }
}
