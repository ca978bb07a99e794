/*
 * Builds the sales bar chart with only a left axis. The style, touch handling and formatters are
 * set before the view model streams feed the chart. Each barChartData emission clears the chart
 * when it has no entries; otherwise it groups two bars per category, sets the X range and the
 * left-axis sign bounds, and assigns the data. Each forecastIndex emission replaces the X-axis
 * limit line. Both subscriptions belong to the caller's CompositeDisposable.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.graphics.Color
import android.view.ViewManager
import com.github.mikephil.charting.components.XAxis
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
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
  val chart = SalesAmountBarChart(ViewBuilder.getContext(this))
  ViewStyler.of(chart).setEnabled(true)
  chart.applyStyle(null)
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
  chart.setOnTouchListener(HorizontalDragTouchListener(chart, chart.viewPortHandler.matrixTouch, 3f))
  chart.salesAmountVM = vm
  //endregion

  // Chartの更新
  vm.barChartData.subscribe {
    // When it.data.entryCount is 0, the axis settings below are skipped for that emission.
    if (it.data.entryCount == 0) {
      chart.clear()
    } else {
      // データの設定
      it.data.applyStyleToAll(chart.context)
      // This width fits two bars per group: (1 − 0.4 − 2 × 0.08) / 2 = 0.22. A group then spans
      // 0.4 + 2 × (0.22 + 0.08) = 1.0 X unit, centred on its integer index after groupBars.
      it.data.barWidth = (1f - 0.4f - 2 * 0.08f) / 2
      it.data.groupBars(-0.5f, 0.4f, 0.08f)

      // X軸の表示データ数
      chart.xAxis.setLabelCount(it.labelCount)

      // X軸の可視範囲
      chart.xAxis.axisMinimum = -0.5f
      // For example, labelCount 6 gives an X range of −0.5 to 5.5.
      chart.xAxis.axisMaximum = it.labelCount - 0.5f

      // 5件以上の表示の場合、フォントサイズを調整する。
      if (it.labelCount >= 5) {
        chart.xAxis.textSize = 10f
        // Only the X and left axis sizes change, because applyBaseChartStyle disables the right
        // axis.
        chart.axisLeft.textSize = 10f
      }

      // Yの軸最小値が0の場合は0で固定
      chart.axisLeft.resetAxisMinimum()
      // Both bounds are cleared on each emission so that a 0 pinned for earlier data does not
      // persist; only the sign flags pin them again.
      chart.axisLeft.resetAxisMaximum()
      if (it.dataSign.isAllPlusSign) {
        chart.axisLeft.axisMinimum = 0f
      }
      // マイナスのみの場合は最大値を0とする
      if (it.dataSign.isAllMinusSign) {
        chart.axisLeft.axisMaximum = 0f
      }

      // Chartに反映
      chart.notifyDataSetChanged()
      chart.data = it.data
      chart.invalidate()
    }
  }.addTo(disposable)

  //region 予想Line の表示
  vm.forecastIndex.subscribe {
    val line = ProfitForecastLimitLine.Factory.createProfitForecastLimitLine(chart.context, it)
    // Clearing first leaves exactly one forecast line on the X axis after each emission.
    chart.xAxis.removeAllLimitLines()
    chart.xAxis.addLimitLine(line)

    chart.notifyDataSetChanged()
    chart.invalidate()
  }.addTo(disposable)
  //endregion

  chart.notifyDataSetChanged()
  // Viewの更新
  chart.invalidate()
  ViewBuilder.addView(this, chart)
}

/**
 * This differs from the profit chart style: the right axis is off, the left axis keeps light grey
 * 0.5 grid lines and about four labels, and it has no top space, so the tallest bar can reach the
 * top edge.
 */
fun SalesAmountBarChart.applyBaseChartStyle() {
  val labelColor = Color.rgb(118, 118, 118)
  val lineColor = Color.rgb(226, 226, 226)
  xAxis.position = XAxis.XAxisPosition.BOTTOM
  xAxis.setDrawGridLines(false)
  xAxis.axisLineColor = lineColor
  xAxis.gridColor = lineColor
  xAxis.textColor = labelColor
  xAxis.textSize = 12f
  setExtraBottomOffset(4f)

  axisLeft.minWidth = 52f
  axisLeft.maxWidth = 52f
  xAxis.yOffset = 9f
  xAxis.setDrawAxisLine(false)

  axisRight.isEnabled = false

  // y-Left
  axisLeft.setDrawAxisLine(false) // 境界線は出さない
  axisLeft.gridColor = lineColor
  axisLeft.gridLineWidth = 0.5f
  axisLeft.setLabelCount(4, false) // 他は非表示
  axisLeft.granularity = 1f // ラベル間隔
  axisLeft.textColor = labelColor
  axisLeft.textSize = 12f
  axisLeft.spaceTop = 0f
  axisLeft.spaceBottom = 0f

  legend.isEnabled = false
  description.isEnabled = false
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

/**
 * Both formatters take the view model. No right-axis formatter is set because that axis is
 * disabled.
 */
fun SalesAmountBarChart.bindAxisFormatters(chartVM: DomesticStockSalesAmountTransitionChartViewModel) {
  xAxis.valueFormatter = SalesAmountLabelFormatter(chartVM)
  axisLeft.valueFormatter = SalesAmountAxisFormatter(chartVM)
}
