package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.graphics.Color
import android.view.ViewManager
import com.github.mikephil.charting.components.XAxis
import f7.addTo
import gc.DimensionUtils
import gc.ViewBuilder
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.HorizontalDragTouchListener
import kc.ViewStyler
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyStyle

/**
 * 四半期業績画面の業績推移チャートのView
 */
fun ViewManager.layoutSalesAmountTransitionChartView(
    vm: DomesticStockSalesAmountTransitionChartViewModel,
    disposable: CompositeDisposable,
    containerInit: SalesAmountBarChart.() -> Unit = {}
) {
  // Both subscriptions below go into the caller's disposable and stay active until the caller
  // disposes it.
  val chart = SalesAmountBarChart(ViewBuilder.getContext(this))
  ViewStyler.of(chart).setEnabled(true)
  chart.applyStyle(null)
  // containerInit runs before applyBaseChartStyle, so base style values replace the caller's for
  // the same properties.
  chart.setHeight2(DimensionUtils.dip(chart.context, 180))

  //region Chartの設定
  containerInit(chart)
  //endregion

  //region Style
  chart.applyBaseChartStyle()
  //endregion

  //region Chartの設定
  chart.bindAxisFormatters(vm)
  chart.setOnChartGestureListener(ChartTouchGestureListener(chart))
  chart.setOnTouchListener(HorizontalDragTouchListener(chart, chart.viewPortHandler.p(), 3f))
  chart.setSalesAmountVM(vm)
  //endregion

  // Chartの更新
  vm.barChartData.subscribe {
    // When it.data.i() is 0, the axis settings below are skipped for that emission.
    if (it.data.i() == 0) {
      chart.k()
    } else {
      // データの設定
      it.data.applyStyleToAll(chart.context)
      // These constants must stay in step with the next line: (1 - 0.4 - 2 × 0.08) / 2 = 0.22, and
      // 2 × 0.22 + 0.4 + 2 × 0.08 = 1.
      it.data.C((1f - 0.4f - 2 * 0.08f) / 2)
      it.data.B(-0.5f, 0.4f, 0.08f)

      // X軸の表示データ数
      chart.xAxis.R(it.labelCount)

      // X軸の可視範囲
      chart.xAxis.K(-0.5f)
      // The range runs half a step past each end, so 6 labels give -0.5 to 5.5.
      chart.xAxis.J(it.labelCount - 0.5f)

      // 5件以上の表示の場合、フォントサイズを調整する。
      if (it.labelCount >= 5) {
        chart.xAxis.i(10f)
        chart.axisLeft.i(10f)
      }

      // Yの軸最小値が0の場合は0で固定
      if (it.dataSign.isPlusOnly) {
        chart.axisLeft.K(0f)
      }
      // マイナスのみの場合は最大値を0とする
      if (it.dataSign.isMinusOnly) {
        chart.axisLeft.J(0f)
      }

      // Chartに反映
      chart.z()
      chart.data = it.data
      chart.invalidate()
    }
  }.addTo(disposable)

  //region 予想Line の表示
  vm.forecastIndex.subscribe {
    val line = ProfitForecastLimitLine.FACTORY.createProfitForecastLimitLine(chart.context, it)
    chart.xAxis.k(line)

    chart.z()
    chart.invalidate()
  }.addTo(disposable)
  //endregion

  chart.z()
  // Viewの更新
  chart.invalidate()
  // The chart joins the parent only after both subscriptions, so data emitted on subscribe is
  // applied before it is attached.
  ViewBuilder.addView(this, chart)
}

fun SalesAmountBarChart.applyBaseChartStyle() {
  val labelColor = Color.rgb(118, 118, 118)
  val lineColor = Color.rgb(226, 226, 226)
  xAxis.Z(XAxis.XAxisPosition.BOTTOM)
  xAxis.M(false)
  xAxis.I(lineColor)
  xAxis.P(lineColor)
  xAxis.h(labelColor)
  xAxis.i(12f)
  setExtraBottomOffset(4f)

  axisLeft.m0(52f)
  axisLeft.l0(52f)
  xAxis.j(9f)
  xAxis.L(false)

  axisRight.g(false)

  // y-Left
  axisLeft.L(false) // 境界線は出さない
  axisLeft.P(lineColor)
  axisLeft.Q(0.5f)
  axisLeft.S(4, false) // 他は非表示
  axisLeft.O(1f) // ラベル間隔
  axisLeft.h(labelColor)
  axisLeft.i(12f)
  axisLeft.o0(0f)
  axisLeft.n0(0f)

  legend.g(false)
  description.g(false)
  setNoDataText("")
  // Scroll
  setDragEnabled(true)
  // tap時にハイライトを出さない
  setHighlightPerTapEnabled(false)
  setDoubleTapToZoomEnabled(false)
  // zoom-inを禁止
  setPinchZoom(false)
  setScaleEnabled(false)
}

fun SalesAmountBarChart.bindAxisFormatters(chartVM: DomesticStockSalesAmountTransitionChartViewModel) {
  xAxis.V(SalesAmountLabelFormatter(chartVM))
  axisLeft.V(SalesAmountAxisFormatter(chartVM))
}
