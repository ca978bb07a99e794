package event;

import chart.marker.ChartMarker;

/**
 * A tap at a point of the chart view, with the marker drawn there (null when there is none).
 */
public class ChartClickEvent extends ChartEvent {
    private final float x;
    private final float y;
    private final ChartMarker marker;

    public ChartClickEvent(float x, float y, ChartMarker marker) {
        super(marker);
        this.x = x;
        this.y = y;
        this.marker = marker;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public ChartMarker getMarker() {
        return marker;
    }
}
