package chart.time;

/**
 * One value of a line series. NaN or an infinite value marks a slot without a value, which is
 * hidden.
 */
public class DataPoint implements Item {
    public final double value;

    public DataPoint(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    @Override
    public boolean isHidden() {
        return Double.isNaN(value) || Double.isInfinite(value);
    }
}
