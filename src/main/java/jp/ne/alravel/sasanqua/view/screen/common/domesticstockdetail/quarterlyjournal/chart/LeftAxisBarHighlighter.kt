/*
 * Rounds the X value of a touch to the nearest whole number before the combined highlighter picks
 * an entry, so a touch between grouped bars highlights the category whose centre is nearest.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.CombinedHighlighter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.dataprovider.CombinedDataProvider
import kotlin.math.roundToLong

/**
 * 左軸を基準にハイライトする
 */
class LeftAxisBarHighlighter(
    chart: CombinedDataProvider,
    barChart: BarDataProvider
) : CombinedHighlighter(chart, barChart) {
  override fun getHighlight(x: Float, y: Float): Highlight? {
    val axisDependency = YAxis.AxisDependency.LEFT
    // The touch is converted to values and back with the same left-axis transformer, so Y comes
    // back unchanged and only X moves, e.g. x 2.4 becomes 2.0.
    val valuePoint = mChart.getTransformer(axisDependency).getValuesByTouchPoint(x, y)
    // タッチ位置のX値を整数に丸めてピクセル座標に戻す
    val pixelPoint = mChart.getTransformer(axisDependency).getPixelForValues(valuePoint.x.roundToLong().toFloat(), valuePoint.y.toFloat())
    return super.getHighlight(pixelPoint.x.toFloat(), pixelPoint.y.toFloat())
  }
}
