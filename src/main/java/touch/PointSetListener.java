package touch;

import simplex.macaron.chart.OptionalPoint;
import simplex.macaron.chart.drawline.PlotPointSet;

/**
 * Moves a set of points by the drag: each step moves every placed point of the set by how far the
 * (snapped) touch point moved. A component's target handles snap to the bars; others follow the
 * finger.
 */
public class PointSetListener implements DragListener {
    protected final PlotPointSet points;
    private OptionalPoint last;

    public PointSetListener(PlotPointSet points) {
        this.points = points;
    }

    /** The point a drag step moves the set to; snaps when the component accepts the target. */
    protected OptionalPoint snapPoint(DragEvent event, OptionalPoint point) {
        if (event.getComponent() != null && event.getComponent().acceptsTarget(event)) {
            return DragHelper.snapTo(event, event.getContext().getMagneticPosition(), point);
        }
        return point;
    }

    private void moveTo(OptionalPoint target) {
        if (OptionalPoint.isEmpty(target)) {
            return;
        }
        if (last != null) {
            double dx = target.hasX() && last.hasX() ? target.xValue - last.xValue : 0d;
            double dy = target.hasY() && last.hasY() ? target.yValue - last.yValue : 0d;
            if (dx != 0d || dy != 0d) {
                points.offsetAll(dx, dy);
            }
        }
        last = target;
    }

    @Override
    public void onDragStarted(DragEvent event, OptionalPoint oldValue, OptionalPoint newValue) {
        // The set moves relative to where the touch went down.
        last = snapPoint(event, newValue);
    }

    @Override
    public void onDragged(DragEvent event, OptionalPoint oldValue, OptionalPoint newValue) {
        moveTo(snapPoint(event, newValue));
        event.getContext().invalidate();
    }

    @Override
    public void onDragEnded(DragEvent event, OptionalPoint value) {
        last = null;
        event.getContext().invalidate();
    }
}
