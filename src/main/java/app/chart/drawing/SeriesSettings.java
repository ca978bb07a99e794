package app.chart.drawing;

/**
 * The settings of one drawn series, as a DrawingObjectSource hands them out.
 */
public interface SeriesSettings {
}
