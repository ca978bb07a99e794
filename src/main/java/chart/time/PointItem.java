package chart.time;

/**
 * A single marker value with a flag that picks its colour, such as a parabolic SAR point below
 * (true) or above (false) the price.
 */
public class PointItem implements Item {
    public final double value;
    public final boolean flag;

    public PointItem(double value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    @Override
    public boolean isHidden() {
        return Double.isNaN(value) || Double.isInfinite(value);
    }
}
