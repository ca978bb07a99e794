package simplex.macaron.chart.data;

/**
 * The highest high and the lowest low within a range of bars, with the x value (index) of the bar
 * each comes from.
 */
public final class OHLCMaxMinDataItem {
    private final double maxValue;
    private final double maxPosition;
    private final double minValue;
    private final double minPosition;

    public OHLCMaxMinDataItem(double maxValue, double maxPosition, double minValue, double minPosition) {
        this.maxValue = maxValue;
        this.maxPosition = maxPosition;
        this.minValue = minValue;
        this.minPosition = minPosition;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMaxPosition() {
        return maxPosition;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMinPosition() {
        return minPosition;
    }
}
