/*
 * Declares the contract the drawing layer uses for one drawn line tool: drawing onto a Canvas, hit
 * testing, routing touch events, moving through statuses, and converting to and from a
 * DrawLineComponentModel. DrawComponentBase is the shared implementation of it.
 */
package app.chart.drawtool;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;
import app.drawing.DrawContext;
import handles.Handle;
import touch.DragEvent;

public interface DrawComponent {

    ComponentArrangeType getArrangeType();

    void draw(DrawContext context, Canvas canvas);

    Handle getActiveHandle();

    PointF getAnchorPoint();

    boolean isActive();

    boolean hitTest(DrawContext context, float x, float y);

    /**
     * Returns an int packed by TouchResult: a flag bit plus a result code such as STARTED_CREATING
     * or MOVED.
     */
    int onTouchEvent(DrawContext context, MotionEvent event);

    DrawComponentStatus getStatus();

    void setStatus(DrawComponentStatus status);

    boolean acceptsTarget(DragEvent event);

    DrawLineComponentModel toModel(DrawContext context);

    /**
     * Returns false when the stored points cannot be mapped onto the current chart.
     */
    boolean fromModel(DrawContext context, DrawLineComponentModel model);

}
