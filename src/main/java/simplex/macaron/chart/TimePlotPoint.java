package simplex.macaron.chart;

import java.util.Date;

/**
 * A point of a drawing stored by time and value rather than by data index, so it stays in place
 * when the data changes. Either part may be missing: date null, or y NaN.
 */
public class TimePlotPoint {
    public final Date date;
    public final double y;

    public TimePlotPoint(Date date, double y) {
        this.date = date;
        this.y = y;
    }

    public static TimePlotPoint createXTimePlotPoint(Date date) {
        return new TimePlotPoint(date, Double.NaN);
    }

    public static TimePlotPoint createYTimePlotPoint(double y) {
        return new TimePlotPoint(null, y);
    }

    public boolean hasX() {
        return date != null;
    }

    public boolean hasY() {
        return !Double.isNaN(y);
    }

    public Date getDate() {
        return date;
    }

    public double getY() {
        return y;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TimePlotPoint)) return false;
        TimePlotPoint other = (TimePlotPoint) obj;
        return (date == null ? other.date == null : date.equals(other.date))
                && Double.compare(y, other.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (date == null ? 0 : date.hashCode()) + Double.valueOf(y).hashCode();
    }

    @Override
    public String toString() {
        return "TimePlotPoint(" + date + ", " + y + ")";
    }
}
