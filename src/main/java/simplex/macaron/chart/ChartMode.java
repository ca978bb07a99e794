package simplex.macaron.chart;

/**
 * What a touch on the chart does: NORMAL scrolls and selects, EDIT draws and moves drawing lines.
 */
public enum ChartMode {
    NORMAL,
    EDIT
}
