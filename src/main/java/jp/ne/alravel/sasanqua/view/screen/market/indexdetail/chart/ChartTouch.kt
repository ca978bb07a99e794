package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import com.github.mikephil.charting.charts.BarLineChartBase
import kotlin.math.abs

fun <T> T.selectHighlightAt(touchX: Float, touchY: Float)
    where T: BarLineChartBase<*>, T: IndexDetailChart {
    if (isScrolling) return

    val h = p(touchX, touchY)
    // Clears with s(null, true) when p finds nothing, the touch x is more than 10 from h.g(), or
    // h.f() is outside the visible x range.
    if (h == null || abs(touchX - h.g()) > 10f || isOutsideVisibleRange(h)) {
        s(null, true)
    } else {
        s(h, true)
    }

}

private fun BarLineChartBase<*>.isOutsideVisibleRange(h: t0.d_2): Boolean {
    return lowestVisibleX > h.f() || highestVisibleX < h.f()
}
