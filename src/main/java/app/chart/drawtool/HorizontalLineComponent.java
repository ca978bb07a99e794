/*
 * A horizontal line tool built on MarkedLineComponent that keeps every point as a y value alone.
 * It strips x whenever a point is set and again after each drag step, and it snaps drags to the
 * context's magnetic position. It keeps the most recently created listener so acceptsTarget can
 * report whether the current drag has changed the line's y value.
 */
package app.chart.drawtool;

import android.graphics.PointF;

import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import simplex.macaron.chart.OptionalPoint;
import app.drawing.DrawContext;
import touch.DragEvent;
import touch.DragListener;
import touch.DragHelper;
import handles.Handle;

public class HorizontalLineComponent extends MarkedLineComponent {

    /**
     * Replaced each time createListener runs, so it always belongs to the latest touch session.
     */
    private HorizontalLineListener listener;

    public HorizontalLineComponent(DrawContext context, ComponentConfig config) {
        super(context, DrawLineType.HORIZONTAL_LINE, config);
    }

    @Override
    protected void setHandlePoint(Handle handle, OptionalPoint point) {
        // Keeps only y, so a touch at (37, 512.5) stores y 512.5 alone, while null still clears
        // the point.
        super.setHandlePoint(handle, point != null ? OptionalPoint.ofY(point.yValue) : null);
    }

    @Override
    protected String getLineKey() {
        return "horizontalLine";
    }

    @Override
    public PointF getAnchorPoint() {
        // Anchors at the touch session's point rather than at the handle's stored point.
        if (!isActive()) { return null; }
        final DrawContext context = touchSession.getContext();
        final OptionalPoint point = touchSession.getPoint();
        return context.getCoordinateMapper().toPixel(point, context.getChartData());
    }

    @Override
    public boolean acceptsTarget(DragEvent event) {
        // True only once the current drag has changed the y value at least once.
        return listener.isMoved();
    }

    @Override
    protected DragListener createListener(Handle handle) {
        return this.listener = new HorizontalLineListener(handleListeners.get(handle).altPoints);
    }

    class HorizontalLineListener extends MarkedLineListener {
        private boolean moved = false;

        HorizontalLineListener(PlotPointSet points) {
            super(points);
        }

        private void markMoved(OptionalPoint oldValue, OptionalPoint newValue) {
            // Once set, the flag stays true for the rest of this listener's life, even if the drag
            // returns to the starting y.
            if (oldValue.yValue != newValue.yValue) {
                moved = true;
            }
        }

        @Override
        public void onDragStarted(DragEvent event, OptionalPoint oldValue, OptionalPoint newValue) {
            markMoved(oldValue, newValue);
            super.onDragStarted(event, oldValue, newValue);
        }

        @Override
        public void onDragged(DragEvent event, OptionalPoint oldValue, OptionalPoint newValue) {
            markMoved(oldValue, newValue);
            super.onDragged(event, oldValue, newValue);
            // After the base listener moves the shared set, every point is reset to the point
            // handle's y value with no x, which removes any x the drag introduced.
            setPlotPoint(OptionalPoint.ofY(getValue().yValue));
        }

        private boolean isMoved() {
            return moved;
        }

        @Override
        protected OptionalPoint snapPoint(DragEvent event, OptionalPoint point) {
            // Drag positions are snapped toward the context's magnetic position before they are
            // applied.
            return DragHelper.snapTo(event, event.getContext().getMagneticPosition(), point);
        }
    }
}
