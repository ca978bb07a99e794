/*
 * Implements the shared behavior of handle-based drawing tools. Subclasses register fixed handles,
 * such as segments, and creating handles, which are the points the user places one touch at a
 * time. A HandleBinding per handle links it to the point set that setHandlePoint writes and the
 * point set that moves when it is dragged. onTouchEvent sends events by status to the creating or
 * selecting handler. Those handlers open a TouchSession on ACTION_DOWN, forward moves to it and
 * close it on ACTION_UP or ACTION_CANCEL. A non-null session is what makes the component active,
 * and toModel and fromModel save and restore the creating handles' points by their index.
 */
package app.chart.drawtool;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import simplex.macaron.chart.TimePlotPoint;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;
import simplex.macaron.chart.drawline.model.ComponentConfig;
import simplex.macaron.chart.CoordinateMapper;
import simplex.macaron.chart.OptionalPoint;
import app.drawing.DrawContext;
import handles.Handle;
import handles.TimePointHandle;
import touch.TouchSession;
import touch.DragEvent;
import touch.DragListener;
import touch.PointSetListener;

// A draw line component made of handles; the creating handles receive their points one by one while creating.
abstract class DrawComponentBase implements DrawComponent {

    private final DrawLineType drawLineType;
    private final ComponentArrangeType arrangeType;
    private final String styleName;
    /**
     * Checked only by hitTest, so a disabled component reports no hits even when a handle lies
     * under the touch.
     */
    private boolean enabled = true;
    /**
     * Starts as IDLE, and onTouchEvent ignores every touch in that status until setStatus moves it
     * to CREATING or SELECTING.
     */
    private DrawComponentStatus status = DrawComponentStatus.IDLE;

    protected final List<Handle> fixedHandles = new ArrayList<>();
    /**
     * List order matters: creation fills these in order, undoLastPoint clears from the end, and
     * the model stores one point per entry at the same index.
     */
    protected final List<Handle> creatingHandles = new ArrayList<>();
    protected final Map<Handle, HandleBinding> handleListeners = new HashMap<>();
    /**
     * Non-null exactly between the ACTION_DOWN that begins a gesture and the ACTION_UP or
     * ACTION_CANCEL that ends it.
     */
    protected TouchSession touchSession;

    protected DrawComponentBase(DrawLineType drawLineType, ComponentArrangeType arrangeType, ComponentConfig config) {
        this.drawLineType = drawLineType;
        this.arrangeType = arrangeType;
        // Without a config the style name stays null, and toModel then saves a null style name.
        if (config != null) {
            styleName = config.styleName();
        } else {
            styleName = null;
        }
    }

    // the points a handle sets and the points that follow it when dragged
    protected static class HandleBinding {
        final Handle handle;
        /**
         * points is the set setHandlePoint writes, and is set only for creating handles. altPoints
         * is the set a drag listener moves.
         */
        final PlotPointSet points, altPoints;

        HandleBinding(Handle handle, PlotPointSet points, PlotPointSet altPoints) {
            this.handle = handle;
            this.points = points;
            this.altPoints = altPoints;
        }

        HandleBinding(Handle handle, PlotPointSet altPoints) {
            this.handle = handle;
            this.points = null;
            this.altPoints = altPoints;
        }
    }

    protected boolean isTouchInside(DrawContext context, MotionEvent event) {
        return getBounds(context).contains(event.getX(), event.getY());
    }

    /**
     * The default listener moves the handle's altPoints set during a drag.
     */
    protected DragListener createListener(Handle handle) {
        return new PointSetListener(handleListeners.get(handle).altPoints);
    }

    protected RectF getBounds(DrawContext context) {
        return context.getArrangedBounds(arrangeType);
    }

    // default implement make every component must be finished by placing every creation handle
    protected boolean tryFinish(DrawContext context) {
        return allHandlesFilled();
    }

    /**
     * Runs after the new status has been stored, so overrides that call super and then branch see
     * the new value through getStatus.
     */
    protected void onStatusChanged(DrawComponentStatus newStatus) {
        applyStatus(newStatus);
    }

    /**
     * Both sets are usually the same object, so placing a point and later dragging it move the
     * same group of points.
     */
    protected void addPairedHandle(TimePointHandle handle, PlotPointSet bindSet, PlotPointSet relatedSet) {
        creatingHandles.add(handle);
        handleListeners.put(handle, new HandleBinding(handle, bindSet, relatedSet));
    }

    protected void addHandle(Handle handle, PlotPointSet relatedSet) {
        fixedHandles.add(handle);
        handleListeners.put(handle, new HandleBinding(handle, relatedSet));
    }

    /**
     * Creation may start only inside the arranged bounds. Outside a horizontal arrangement, it
     * also needs a non-empty time dataset and a touch whose x value lies between the first and
     * last dates' x values, with both ends included. For example, with data spanning x 0 to 99, a
     * touch at x 100.5 is rejected.
     */
    protected boolean canStartCreating(DrawContext context, MotionEvent event) {
        if (!getBounds(context).contains(event.getX(), event.getY())) {
            return false;
        }
        if (arrangeType == ComponentArrangeType.PLOT_HORIZONTAL) {
            return true;
        }
        final AbstractTimeDataset dataset = context.getTimeDataset();
        if (dataset == null || dataset.size() == 0) {
            return false;
        }
        OptionalPoint point = context.getCoordinateMapper().fromPixel(event.getX(), event.getY());
        return !(point.xValue > dataset.toXValue(dataset.getLast().date) ||
                point.xValue < dataset.toXValue(dataset.getFirst().date));
    }

    /**
     * Returns null outside the bounds. Creating handles, the points, are searched before fixed
     * handles, so a point wins over a segment beneath it.
     */
    protected Handle hitTestHandle(DrawContext context, float x, float y) {
        if (!getBounds(context).contains(x, y)) {
            return null;
        }
        Handle handle = findHandleAt(context, creatingHandles, x, y);
        if (handle != null) {
            return handle;
        }
        handle = findHandleAt(context, fixedHandles, x, y);
        if (handle != null) {
            return handle;
        }
        return null;
    }

    private <T extends Handle> Handle findHandleAt(DrawContext context, List<T> handles, float x, float y) {
        // Walks the list backwards. Because draw paints in list order, the handle drawn last,
        // which is on top, is found first. Hidden handles are skipped.
        ListIterator<T> it = handles.listIterator(handles.size());
        while (it.hasPrevious()) {
            Handle handle = it.previous();
            if (!handle.isVisible()) {
                continue;
            }
            if (handle.hitTest(context, x, y)) {
                return handle;
            }
        }
        return null;
    }

    /**
     * Clears only the last filled creating handle, which is the point placed by the gesture that
     * was just cancelled.
     */
    private void undoLastPoint() {
        ListIterator<Handle> it = creatingHandles.listIterator(creatingHandles.size());
        while (it.hasPrevious()) {
            Handle handle = it.previous();
            if (!handle.isEmpty()) {
                setHandlePoint(handle, null);
                break;
            }
        }
    }

    private boolean allHandlesFilled() {
        for (Handle handle: creatingHandles) {
            if (handle.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private Handle firstEmptyHandle() {
        for (Handle handle: creatingHandles) {
            if (handle.isEmpty()) {
                return handle;
            }
        }
        return null;
    }

    private void beginTouchSession(DrawContext context, MotionEvent event, Handle handle) {
        touchSession = new TouchSession(context, event, this, handle, createListener(handle));
    }

    private void endTouchSession(DrawContext context, MotionEvent event) {
        touchSession.finish(context, event);
        touchSession = null;
    }

    /**
     * On ACTION_DOWN the touch is placed in the first empty creating handle and a session is begun
     * for it. Reaching creation with no empty handle throws IllegalStateException. On ACTION_UP,
     * tryFinish decides between STARTED_SELECTING and FINISHED. ACTION_CANCEL also undoes the
     * point placed by that gesture.
     */
    private int handleCreatingTouch(DrawContext context, MotionEvent event) {
        int result = TouchResult.NO_RESULT;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (canStartCreating(context, event)) {
                    final Handle handle = firstEmptyHandle();
                    if (handle != null) {
                        setHandlePoint(handle, pointAt(context, event.getX(), event.getY()));
                        beginTouchSession(context, event, handle);
                        result = TouchResult.flaggedValue(TouchResult.STARTED_CREATING);
                    } else {
                        throw new IllegalStateException();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isActive()) {
                    touchSession.move(context, event);
                    result = TouchResult.flaggedValue(TouchResult.MOVED);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (isActive()) {
                    endTouchSession(context, event);
                    undoLastPoint();
                    result = TouchResult.flaggedValue(TouchResult.FINISHED);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isActive()) {
                    endTouchSession(context, event);
                    if (tryFinish(context)) {
                        result = TouchResult.flaggedValue(TouchResult.STARTED_SELECTING);
                    } else {
                        result = TouchResult.flaggedValue(TouchResult.FINISHED);
                    }
                }
                break;
        }
        if (result != TouchResult.NO_RESULT) return result;
        new StringBuilder().append("no handle onCreatingTouchEvent ").append(event.getActionMasked());
        // With no result code, the flag alone reports whether the component is active or still
        // creating.
        return TouchResult.flagOnly(canHandleTouch());
    }

    private boolean canHandleTouch() {
        return isActive() || getStatus() == DrawComponentStatus.CREATING;
    }

    /**
     * ACTION_DOWN begins a move only when the touch hits a visible handle. ACTION_UP and
     * ACTION_CANCEL both end the session with FINISHED and keep the moved position.
     */
    private int handleSelectingTouch(DrawContext context, MotionEvent event) {
        int result = TouchResult.NO_RESULT;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchInside(context, event)) {
                    Handle handle = hitTestHandle(context, event.getX(), event.getY());
                    if (handle != null) {
                        beginTouchSession(context, event, handle);
                        result = TouchResult.flaggedValue(TouchResult.STARTED_MOVING);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isActive()) {
                    touchSession.move(context, event);
                    result = TouchResult.flaggedValue(TouchResult.MOVED);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isActive()) {
                    endTouchSession(context, event);
                    result = TouchResult.flaggedValue(TouchResult.FINISHED);
                }
                break;
        }
        if (result != TouchResult.NO_RESULT) return result;
        new StringBuilder().append("no handle onSelectingTouchEvent ").append(event.getActionMasked());
        return TouchResult.flagOnly(canHandleTouch());
    }

    protected OptionalPoint pointAt(DrawContext context, float x, float y) {
        return context.getCoordinateMapper().fromPixel(x, y).getPoint();
    }

    /**
     * Writes the point to every member of the handle's bound set, so ends sharing that spot move
     * together, and null clears them. Only creating handles have a bound set.
     */
    protected void setHandlePoint(Handle handle, OptionalPoint point) {
        handleListeners.get(handle).points.setAll(point);
    }

    @Override
    public boolean isActive() {
        return touchSession != null;
    }

    @Override
    public void draw(DrawContext context, Canvas canvas) {
        // Fixed handles are drawn whenever they are visible. Creating handles are drawn on top of
        // them, and only in edit mode.
        for (Handle handle: fixedHandles) {
            if (!handle.isVisible()) {
                continue;
            }
            handle.draw(context, canvas);
        }
        if (context.isEditMode()) {
            for (Handle handle: creatingHandles) {
                if (!handle.isVisible()) {
                    continue;
                }
                handle.draw(context, canvas);
            }
        }
    }

    @Override
    public Handle getActiveHandle() {
        if (!isActive()) {
            return null;
        }
        return touchSession.getHandle();
    }

    @Override
    public PointF getAnchorPoint() {
        if (!isActive()) {
            return null;
        }
        final DrawContext context = touchSession.getContext();
        final Handle handle = touchSession.getHandle();
        // A TimePointHandle anchors at its own point, while other handles use the touch session's
        // point. The result is converted to pixels with the session's context.
        final OptionalPoint point = handle instanceof TimePointHandle?
                ((TimePointHandle)handle).getPoint() : touchSession.getPoint();
        return context.getCoordinateMapper().toPixel(point, context.getChartData());
    }

    @Override
    public ComponentArrangeType getArrangeType() {
        return arrangeType;
    }

    @Override
    public boolean hitTest(DrawContext context, float x, float y) {
        if (!enabled) {
            return false;
        }
        return hitTestHandle(context, x, y) != null;
    }

    @Override
    public int onTouchEvent(DrawContext context, MotionEvent event) {
        // The touch handler is chosen by status: CREATING uses handleCreatingTouch and SELECTING
        // uses handleSelectingTouch. Any other status returns an unflagged NO_RESULT.
        switch (status) {
            case CREATING:
                return handleCreatingTouch(context, event);
            case SELECTING:
                return handleSelectingTouch(context, event);
            default:
                return TouchResult.flagOnly(false);
        }
    }

    @Override
    public DrawComponentStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(DrawComponentStatus newStatus) {
        status = newStatus;
        onStatusChanged(newStatus);
    }

    @Override
    public boolean acceptsTarget(DragEvent event) {
        // default target must be time point
        return event.getHandle() instanceof TimePointHandle;
    }

    @Override
    public DrawLineComponentModel toModel(DrawContext context) {
        DrawLineComponentModel model = new DrawLineComponentModel();
        model.setDrawLineType(drawLineType);
        model.setComponentStyleName(styleName);
        model.setComponentStatus(status);

        // Writes one entry per creating handle in list order, with null for an empty handle. The
        // cast holds because addPairedHandle only accepts TimePointHandle.
        final List<TimePlotPoint> timePlotPoints = model.getTimePlotPoints();
        final CoordinateMapper coordMapper = context.getCoordinateMapper();
        for (Handle handle: creatingHandles) {
            final TimePointHandle handle_ = (TimePointHandle)handle;
            OptionalPoint pt = handle_.getPoint();
            if (pt != null) {
                switch (getArrangeType()) {
                    // clear the coordinate that the arrangement does not use
                    case PLOT_HORIZONTAL:
                        if (pt.hasX()) {
                            pt = OptionalPoint.ofY(pt.yValue); }
                        break;
                    case PLOT_VERTICAL:
                        if (pt.hasY()) {
                            pt = OptionalPoint.ofX(pt.xValue); }
                }
                timePlotPoints.add(coordMapper.toTimePlotPoint(pt));
            } else {
                timePlotPoints.add(null); }
        }
        return model;
    }

    @Override
    public boolean fromModel(DrawContext context, DrawLineComponentModel model) {
        // The status is restored first, so style visibility is applied before any point is set.
        // The model must list no more points than there are creating handles.
        setStatus(model.getComponentStatus());
        final List<TimePlotPoint> timePlotPoints = model.getTimePlotPoints();
        final CoordinateMapper coordMapper = context.getCoordinateMapper();

        for (int i = 0, size = timePlotPoints.size(); i < size; i++) {
            TimePlotPoint pt = timePlotPoints.get(i);
            if (pt == null) {
                setHandlePoint(creatingHandles.get(i), null);
                continue;
            }
            switch (getArrangeType()) {
                // clear the coordinate that the arrangement does not use
                case PLOT_HORIZONTAL:
                    if (pt.hasX()) {
                        pt = TimePlotPoint.createYTimePlotPoint(pt.y); }
                    break;
                case PLOT_VERTICAL:
                    if (pt.hasY()) {
                        pt = TimePlotPoint.createXTimePlotPoint(pt.date); }
            }
            final OptionalPoint point = coordMapper.toPoint(pt);
            // Stops at the first point the mapper cannot convert. Points restored before it stay
            // set, and the rest are left untouched.
            if (point == null) {
                return false;
            } else {
                setHandlePoint(creatingHandles.get(i) , point);
            }
        }
        return true;
    }

    /**
     * Called on every status change to show or hide each handle according to its style.
     */
    protected abstract void applyStatus(DrawComponentStatus status);
}
