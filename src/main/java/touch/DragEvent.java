/*
 * Carries one drag of a handle to its DragListener. The context, component and handle stay fixed
 * for the whole drag, while the motion event is replaced at each step by at(), which changes this
 * same instance and returns it.
 */
package touch;

import android.view.MotionEvent;

import app.chart.drawtool.DrawComponent;
import app.drawing.DrawContext;
import handles.Handle;

/** One step of dragging a handle of a drawing: where, what, and the touch that moved it. */
public class DragEvent {
    private final DrawContext context;
    private final DrawComponent component;
    private final Handle handle;
    /**
     * Not final, because at() swaps in the motion event of each later step.
     */
    private MotionEvent motionEvent;

    public DragEvent(DrawContext context, DrawComponent component, Handle handle, MotionEvent motionEvent) {
        this.context = context;
        this.component = component;
        this.handle = handle;
        this.motionEvent = motionEvent;
    }

    public DrawContext getContext() {
        return context;
    }

    public DrawComponent getComponent() {
        return component;
    }

    public Handle getHandle() {
        return handle;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    /**
     * A listener that keeps this object sees the motion event of whichever step came last, not the
     * one it was called with.
     */
    DragEvent at(MotionEvent event) {
        this.motionEvent = event;
        return this;
    }
}
