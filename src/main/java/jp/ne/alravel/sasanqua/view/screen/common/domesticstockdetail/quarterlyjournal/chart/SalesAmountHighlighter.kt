package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import com.github.mikephil.charting.components.YAxis
import rounding.roundDoubleToLong

class SalesAmountHighlighter(chart: u0.a_2) : t0.a_2(chart) {
    /**
     * Snaps the touch to the nearest whole x value, so a touch between bars selects the closer
     * one.
     */
    override fun a(x: Float, y: Float): t0.d_2 {
        val touchedValue = (a as u0.a_2).b(YAxis.AxisDependency.LEFT)
            .e(x, y)
        // タッチ位置のX値を整数に丸めてから画面座標に戻す
        val approximatedTouch = a.b(YAxis.AxisDependency.LEFT).c(
            touchedValue.q.roundDoubleToLong().toFloat(),
            touchedValue.r.toFloat()
        )
        return super.a(approximatedTouch.q.toFloat(), approximatedTouch.r.toFloat())
    }
}
