package simplex.macaron.chart.drawline;

/**
 * The kinds of line a user can draw on a chart. DrawLineFactory maps each to its component.
 */
public enum DrawLineType {
    TREND_LINE,
    CHANNEL_LINE,
    HORIZONTAL_LINE,
    VERTICAL_LINE,
    TRIANGLE,
    RECTANGLE,
    ELLIPSE
}
