package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import com.github.mikephil.charting.components.YAxis
import t0.c_2
import t0.d_2
import u0.a_2
import u0.f_2

/**
 * 左軸を基準にハイライトする
 */
class LeftAxisBarHighlighter(
    chart: f_2,
    barChart: a_2
) : c_2(chart, barChart) {
  override fun a(x: Float, y: Float): d_2 {
    a as f_2
    // The left axis is used both for the value conversion and for the conversion back, so the
    // pixel point stays on one scale.
    val axisDependency = YAxis.AxisDependency.LEFT
    val valuePoint = a.b(axisDependency).e(x, y)
    // タッチ位置のX値を整数に丸めてピクセル座標に戻す
    val pixelPoint = a.b(axisDependency).c(la.a_2.c(valuePoint.q).toFloat(), valuePoint.r.toFloat())
    return super.a(pixelPoint.q.toFloat(), pixelPoint.r.toFloat())
  }
}
