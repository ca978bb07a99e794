package indicator;

/**
 * One adjustable setting of an indicator as the setting screens show it: its name, its value and
 * the range the value may take.
 */
public class IndicatorParameter {
    private final String name;
    private int value;
    private final int minValue;
    private final int maxValue;

    public IndicatorParameter(String name, int value, int minValue, int maxValue) {
        this.name = name;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** A parameter known only by its name, such as a line whose value comes with the data. */
    public IndicatorParameter(String name) {
        this(name, 0, 0, 0);
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public double getDoubleValue() {
        return value;
    }

    /** The value as the legends show it. */
    public String getValueText() {
        return String.valueOf(value);
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
