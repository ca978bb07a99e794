package simplex.macaron.chart.drawline;

/**
 * Which area a drawing component is laid out in: over the data (both axes), or stretched across the
 * plot horizontally (a horizontal line) or vertically (a vertical line).
 */
public enum ComponentArrangeType {
    PLOT_DATA,
    PLOT_HORIZONTAL,
    PLOT_VERTICAL
}
