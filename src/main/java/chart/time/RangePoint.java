package chart.time;

/**
 * A value with the reference value it is compared with, such as the two spans of a cloud. The
 * band between them is filled. Hidden when either value is missing.
 */
public class RangePoint implements Item {
    public final double value;
    public final double referenceValue;

    public RangePoint(double value, double referenceValue) {
        this.value = value;
        this.referenceValue = referenceValue;
    }

    @Override
    public boolean isHidden() {
        return Double.isNaN(value) || Double.isInfinite(value)
                || Double.isNaN(referenceValue) || Double.isInfinite(referenceValue);
    }
}
