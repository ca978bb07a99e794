package simplex.macaron.chart.drawline;

import simplex.macaron.chart.OptionalPoint;

/**
 * A point of a drawing that moves: handles share these, so moving one handle moves every line end
 * bound to the same point. Null while the point is not placed.
 */
public class PlotPoint {
    private OptionalPoint point;

    public PlotPoint() { }

    public PlotPoint(OptionalPoint point) {
        this.point = point;
    }

    public OptionalPoint get() {
        return point;
    }

    public void set(OptionalPoint point) {
        this.point = point;
    }

    public boolean isSet() {
        return point != null;
    }
}
