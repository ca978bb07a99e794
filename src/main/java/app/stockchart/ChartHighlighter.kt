package app.stockchart

import com.github.mikephil.charting.charts.BarLineChartBase
import kotlin.math.abs

/**
 * Highlights the value under a touch on a scrollable chart. A touch more than 10px beside the
 * nearest value, or on a value outside the visible range, clears the highlight; nothing happens
 * while the chart is scrolling.
 */
object ChartHighlighter {
    fun <T> highlightAt(chart: T, x: Float, y: Float) where T : BarLineChartBase<*>, T : PanScrollable {
        if (chart.isScrolling) return
        val h = chart.getHighlightByTouchPoint(x, y)
        if (h == null || abs(x - h.xPx) > 10f || chart.lowestVisibleX > h.x || chart.highestVisibleX < h.x) {
            chart.highlightValue(null, true)
        } else {
            chart.highlightValue(h, true)
        }
    }
}
