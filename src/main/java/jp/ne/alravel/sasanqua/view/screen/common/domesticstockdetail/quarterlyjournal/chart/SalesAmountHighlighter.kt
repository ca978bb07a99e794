/*
 * Highlighter that snaps touches to the nearest whole x-value before bar lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import com.github.mikephil.charting.components.YAxis
import rounding.roundDoubleToLong
import com.github.mikephil.charting.highlight.BarHighlighter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider

class SalesAmountHighlighter(chart: BarDataProvider) : BarHighlighter(chart) {
    override fun getHighlight(x: Float, y: Float): Highlight? {
        // Converts the touch pixel to chart values on the left axis.
        val touchedValue = mChart.getTransformer(YAxis.AxisDependency.LEFT)
            .getValuesByTouchPoint(x, y)
        // タッチ位置のX値を整数に丸めてから画面座標に戻す
        val approximatedTouch = mChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(
            roundDoubleToLong(touchedValue.x).toFloat(),
            touchedValue.y.toFloat()
        )
        // For example, a touch at x-value 2.4 is moved to the pixel for 2, so BarHighlighter picks
        // bar 2.
        return super.getHighlight(approximatedTouch.x.toFloat(), approximatedTouch.y.toFloat())
    }
}
