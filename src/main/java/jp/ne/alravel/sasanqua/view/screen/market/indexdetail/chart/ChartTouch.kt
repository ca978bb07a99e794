package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import com.github.mikephil.charting.charts.BarLineChartBase
import kotlin.math.abs
import com.github.mikephil.charting.highlight.Highlight

fun <T> T.selectHighlightAt(touchX: Float, touchY: Float)
    where T: BarLineChartBase<*>, T: IndexDetailChart {
    if (isScrolling) return

    val h = getHighlightByTouchPoint(touchX, touchY)
    // Clears with highlightValue(null, true) when getHighlightByTouchPoint finds nothing, the
    // touch x is more than 10 from h.xPx, or h.x is outside the visible x range.
    if (h == null || abs(touchX - h.xPx) > 10f || isOutsideVisibleRange(h)) {
        highlightValue(null, true)
    } else {
        highlightValue(h, true)
    }

}

private fun BarLineChartBase<*>.isOutsideVisibleRange(h: Highlight): Boolean {
    return lowestVisibleX > h.x || highestVisibleX < h.x
}
