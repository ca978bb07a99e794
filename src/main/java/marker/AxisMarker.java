package marker;

import android.graphics.Canvas;
import android.graphics.RectF;

import simplex.macaron.chart.axis.NumberAxis;

/**
 * Something drawn at a value of a value axis, across the plot's data area.
 */
public abstract class AxisMarker {
    private NumberAxis axis;

    public NumberAxis getAxis() {
        return axis;
    }

    /** Set by the axis the marker is added to; null once it is removed. */
    public void setAxis(NumberAxis axis) {
        this.axis = axis;
    }

    public abstract void draw(Canvas canvas, RectF dataArea);
}
