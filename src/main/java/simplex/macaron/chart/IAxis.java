package simplex.macaron.chart;

import android.graphics.RectF;

/**
 * An axis maps data values to pixel coordinates inside a draw area and back.
 */
public interface IAxis {
    /** Where tick marks sit relative to the axis line. */
    enum TickMarkType {
        INSIDE,
        OUTSIDE,
        CROSS
    }

    float valueToCoordinate(double dataValue, RectF drawArea);

    double coordinateToValue(float coordinate, RectF drawArea);

    /** The shown range, upper bound at index 0 and lower bound at index 1. */
    double[] getRange();
}
