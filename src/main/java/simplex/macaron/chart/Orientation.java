package simplex.macaron.chart;

/**
 * Direction of a line-like chart element (a horizontal line runs along the domain axis).
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
