/*
 * A pair of coordinates where NaN marks a missing one, so a value can be x-only, y-only, complete
 * or empty. Offset and rounded leave missing coordinates as NaN, and equals compares only the
 * coordinate that two one-sided points of the same kind share.
 */
package simplex.macaron.chart;

public class OptionalPoint {

    public final double xValue;
    public final double yValue;

    public OptionalPoint(double xValue, double yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    /**
     * A coordinate is subtracted when either side has it, and becomes 0 only when neither does.
     * Example: ofX(5).minus(ofY(3)) gives NaN for both, since each subtraction involves a NaN, so
     * the result is empty.
     */
    public OptionalPoint minus(OptionalPoint right) {
        return new OptionalPoint(
                this.hasX() || right.hasX() ? this.xValue - right.xValue : 0D,
                this.hasY() || right.hasY() ? this.yValue - right.yValue : 0D
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj))
            return true;
        if (!(obj instanceof OptionalPoint))
            return false;
        OptionalPoint other = (OptionalPoint) obj;
        // Points of other shapes fall through to exact comparison, where NaN never equals NaN: two
        // distinct empty points are unequal, and an x-only point never equals a complete one.
        if (this.isXOnly() && other.isXOnly())
            return this.xValue == other.xValue;
        else if (this.isYOnly() && other.isYOnly())
            return this.yValue == other.yValue;
        else
            return this.xValue == other.xValue && this.yValue == other.yValue;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.xValue, this.yValue);
    }

    public OptionalPoint offset(double xps, double yps) {
        // An empty point comes back as this same instance.
        if (isEmpty(this))
            return this;
        return new OptionalPoint(
                this.hasX() ? this.xValue + xps : this.xValue,
                this.hasY() ? this.yValue + yps : this.yValue
        );
    }

    /** This point; lets a mapping result be read the same way whatever it is. */
    public OptionalPoint getPoint() {
        return this;
    }

    public static OptionalPoint ofX(double xValue) {
        return new OptionalPoint(xValue, Double.NaN);
    }

    public static OptionalPoint ofY(double yValue) {
        return new OptionalPoint(Double.NaN, yValue);
    }

    public static boolean isEmpty(OptionalPoint point) {
        return point == null || (Double.isNaN(point.xValue) && Double.isNaN(point.yValue));
    }

    public boolean hasX() { return !Double.isNaN(this.xValue); }

    public boolean hasY() { return !Double.isNaN(this.yValue); }

    public boolean isXOnly() {
        return this.hasX() && !this.hasY();
    }

    public boolean isComplete() {
        return this.hasX() && this.hasY();
    }

    public boolean isYOnly() {
        return !this.hasX() && this.hasY();
    }

    /**
     * Only x is rounded, to the nearest whole number with halves going up; y passes through
     * untouched.
     */
    public OptionalPoint rounded() {
        return new OptionalPoint(this.hasX() ? Math.round(this.xValue) : this.xValue, this.yValue);
    }
}
