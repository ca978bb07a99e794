/*
 * Holds two non-null points in a fixed order; two pairs are equal only when their classes match
 * and both points match in the same order.
 */
package simplex.macaron.chart;

/**
 * Two points taken together, e.g. the corners of a range. Equal when both points are equal.
 */
public class PointPair {
    public final OptionalPoint first;
    public final OptionalPoint second;

    /**
     * Protected, so pairs come from subclasses or this package; refusing null here lets equals and
     * hashCode use both points without checks.
     */
    protected PointPair(OptionalPoint first, OptionalPoint second) {
        if (first == null)
            throw new IllegalArgumentException("Null is not permitted. : 'first'");
        if (second == null)
            throw new IllegalArgumentException("Null is not permitted. : 'second'");
        this.first = first;
        this.second = second;
    }

    public OptionalPoint getFirst() {
        return first;
    }

    public OptionalPoint getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Exact class match, not instanceof: pairs of different subclasses with the same points
        // are unequal.
        if (obj == null || obj.getClass() != getClass()) return false;
        PointPair other = (PointPair) obj;
        return first.equals(other.first) && second.equals(other.second);
    }

    @Override
    public int hashCode() {
        // Order-sensitive, like equals, so (a, b) and (b, a) usually hash differently.
        return 31 * first.hashCode() + second.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + first + ", " + second + ")";
    }
}
