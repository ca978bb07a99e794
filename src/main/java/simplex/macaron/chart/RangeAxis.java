package simplex.macaron.chart;

/**
 * A vertical value axis of a plot, on its left (1) or right (2) side.
 */
public interface RangeAxis extends IAxis {
    short getPosition();

    void setBounds(double maximum, double minimum);
}
