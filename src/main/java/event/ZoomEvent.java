package event;

import gesture.PinchEndEvent;

/**
 * A finished zoom of a chart; the scale is the one the chart was left at.
 */
public class ZoomEvent extends PinchEndEvent {
    public ZoomEvent(double scale) {
        super(null, scale);
    }
}
