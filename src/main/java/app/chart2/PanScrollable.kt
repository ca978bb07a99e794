package app.chart2

/**
 * Flags that ChartTouchHandler reads and writes during gestures.
 */
interface PanScrollable {
    var isScrolling: Boolean
    var shouldPan: Boolean
}
