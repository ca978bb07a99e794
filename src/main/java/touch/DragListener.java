package touch;

import simplex.macaron.chart.OptionalPoint;

/**
 * Hears a drag of a handle in data coordinates: the touch's point before and after each step.
 */
public interface DragListener {
    /** The drag started; both values are the point the touch went down at. */
    void onDragStarted(DragEvent event, OptionalPoint oldValue, OptionalPoint newValue);

    void onDragged(DragEvent event, OptionalPoint oldValue, OptionalPoint newValue);

    /** The drag ended at [value] (the last point dragged to). */
    void onDragEnded(DragEvent event, OptionalPoint value);
}
