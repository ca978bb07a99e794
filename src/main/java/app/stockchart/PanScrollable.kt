/*
 * Scroll and pan flags that ChartTouchHandler reads and toggles on charts.
 */
package app.stockchart

interface PanScrollable {
    var isScrolling: Boolean
    var shouldPan: Boolean
}
