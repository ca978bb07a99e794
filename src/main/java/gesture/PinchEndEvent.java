package gesture;

import event.ChartEvent;

/**
 * The end of a pinch on a chart, with the horizontal scale it left the chart at.
 */
public class PinchEndEvent extends ChartEvent {
    private final double scale;

    public PinchEndEvent(Object source, double scale) {
        super(source);
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }
}
