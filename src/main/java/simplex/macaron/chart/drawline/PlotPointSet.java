package simplex.macaron.chart.drawline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import simplex.macaron.chart.OptionalPoint;

/**
 * The points a handle moves together. A point is held once even when added again.
 */
public class PlotPointSet implements Iterable<PlotPoint> {
    private final List<PlotPoint> points = new ArrayList<>();

    public void add(PlotPoint... morePoints) {
        for (PlotPoint point : morePoints) {
            if (point != null && !points.contains(point)) {
                points.add(point);
            }
        }
    }

    public void addAll(PlotPointSet other) {
        if (other == null) return;
        for (PlotPoint point : other.points) {
            add(point);
        }
    }

    /** Places every point of the set at [point] (null clears them). */
    public void setAll(OptionalPoint point) {
        for (PlotPoint p : points) {
            p.set(point);
        }
    }

    /** Moves every placed point by the offset. */
    public void offsetAll(double dx, double dy) {
        for (PlotPoint p : points) {
            if (p.isSet()) {
                p.set(p.get().offset(dx, dy));
            }
        }
    }

    public int size() {
        return points.size();
    }

    public boolean contains(PlotPoint point) {
        return points.contains(point);
    }

    public List<PlotPoint> asList() {
        return Collections.unmodifiableList(points);
    }

    @Override
    public Iterator<PlotPoint> iterator() {
        return asList().iterator();
    }
}
