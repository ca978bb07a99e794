package marker;

/**
 * A marker at one value of a value axis.
 */
public abstract class Marker extends AxisMarker {
    private double value;

    protected Marker(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
