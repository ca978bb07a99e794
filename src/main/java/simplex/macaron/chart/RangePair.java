/*
 * Builds a pair of points normalized so the first has the smaller x and the larger y, and the
 * second has the larger x and the smaller y. intersect does this from two OptionalPoints and
 * returns null unless both are complete. fromArrays takes the first two entries of each array.
 */
package simplex.macaron.chart;

public class RangePair extends PointPair {
    /**
     * @return {@code RangePair}, or null, if one {@code Point}, or two, are not complete
     */
    public static RangePair intersect(OptionalPoint firstPoint, OptionalPoint secondPoint) {
        if (firstPoint.isComplete() && secondPoint.isComplete()) {
            double xa = firstPoint.xValue;
            double xb = secondPoint.xValue;

            // When the first point already has x ≤ the second's and y ≥ the second's, both are
            // kept as given. Otherwise the corners are rebuilt. Example: (3,1) and (1,5) become
            // (1,5) and (3,1).
            if (!(xa > xb || firstPoint.yValue < secondPoint.yValue)) {
                return new RangePair(firstPoint, secondPoint);
            } else {
                OptionalPoint maxPoint = new OptionalPoint(Math.min(xa, xb), Math.max(firstPoint.yValue, secondPoint.yValue));
                OptionalPoint minPoint = new OptionalPoint(Math.max(xa, xb), Math.min(firstPoint.yValue, secondPoint.yValue));
                return new RangePair(maxPoint, minPoint);
            }
        } else {
            return null;
        }
    }

    /**
     * Needs arrays of length at least 2; extra entries are ignored. The points are already
     * normalized here, so intersect only checks that both are complete.
     */
    public static RangePair fromArrays(double[] xArray, double[] yArray) {
        OptionalPoint maxPoint = new OptionalPoint(Math.min(xArray[0], xArray[1]), Math.max(yArray[0], yArray[1]));

        OptionalPoint minPoint = new OptionalPoint(Math.max(xArray[0], xArray[1]), Math.min(yArray[0], yArray[1]));

        return intersect(maxPoint, minPoint);
    }

    private RangePair(OptionalPoint maxPoint, OptionalPoint minPoint) {
        super(maxPoint, minPoint);
    }
}
