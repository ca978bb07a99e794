package touch;

import android.view.MotionEvent;

import app.chart.drawtool.DrawComponent;
import app.drawing.DrawContext;
import simplex.macaron.chart.OptionalPoint;
import handles.Handle;

/**
 * One touch on a handle of a drawing, from down to up: it turns the touch's moves into data
 * points and hands them to the drag listener.
 */
public class TouchSession {
    private final DrawContext context;
    private final Handle handle;
    private final DragListener listener;
    private final DragEvent dragEvent;
    private OptionalPoint point;

    public TouchSession(DrawContext context, MotionEvent event, DrawComponent component, Handle handle, DragListener listener) {
        this.context = context;
        this.handle = handle;
        this.listener = listener;
        this.dragEvent = new DragEvent(context, component, handle, event);
        this.point = pointOf(context, event);
        listener.onDragStarted(dragEvent, point, point);
    }

    private static OptionalPoint pointOf(DrawContext context, MotionEvent event) {
        return context.getCoordinateMapper().fromPixel(event.getX(), event.getY());
    }

    /** The touch moved: the listener gets the step from the last point to this one. */
    public void move(DrawContext context, MotionEvent event) {
        OptionalPoint next = pointOf(context, event);
        OptionalPoint previous = point;
        point = next;
        listener.onDragged(dragEvent.at(event), previous, next);
    }

    /** The touch ended (up or cancel). */
    public void finish(DrawContext context, MotionEvent event) {
        listener.onDragEnded(dragEvent.at(event), point);
    }

    public DrawContext getContext() {
        return context;
    }

    public Handle getHandle() {
        return handle;
    }

    /** The data point the touch is at now. */
    public OptionalPoint getPoint() {
        return point;
    }

    public DragListener getListener() {
        return listener;
    }
}
