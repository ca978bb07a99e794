package simplex.macaron.chart.drawline;

/**
 * Where a dragged drawing point snaps to: nowhere, the close price, or the nearest of the
 * open/high/low/close prices of the bar under it.
 */
public enum MagneticPosition {
    NONE,
    CLOSE,
    OHLC
}
