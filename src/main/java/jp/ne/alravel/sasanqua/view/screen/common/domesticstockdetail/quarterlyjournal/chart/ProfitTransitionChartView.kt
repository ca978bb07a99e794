/*
 * Builds the combined bar-and-line profit chart, applies the base style, touch handling and axis
 * formatters, and adds the chart to the parent view. Two view model streams then drive it. Each
 * combinedChartData emission either clears the chart or restyles and groups the bars, then
 * recomputes axis ranges and text sizes. Each forecastIndex emission replaces the X-axis limit
 * line. Both subscriptions go into the caller's CompositeDisposable.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.content.Context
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
fun ViewManager.layoutProfitTransitionChartView(
    vm: DomesticStockProfitTransitionChartViewModel,
    context: Context?,
    disposable: CompositeDisposable,
    containerInit: ProfitTransitionChart.() -> Unit = {}
) {
  val chart = ProfitTransitionChart(ViewBuilder.getContext(this))
  ViewStyler.of(chart).setEnabled(true)
  chart.applyStyle(null)
  chart.setHeight2(DimensionUtils.dip(chart.context, 180))

  //region Viewの設定
  containerInit(chart)
  //endregion

  //region Style
  chart.applyBaseChartStyle()
  //endregion

  //region Chartの初期設定
  chart.setOnChartGestureListener(ChartTouchHandler(chart))
  chart.setOnTouchListener(HorizontalDragTouchListener(chart, chart.viewPortHandler.matrixTouch, 3f))
  chart.profitTransitionVM = vm
  chart.bindAxisFormatters(context, vm)
  //endregion

  //region ChartData
  vm.combinedChartData.subscribe {
    // When it.data.entryCount is 0, none of the axis settings below are applied for that emission.
    if (it.data.entryCount == 0) {
      chart.clear()
    } else {
      // データの設定
      it.data.applyStyleToAll(chart.context)
      // This width fits three bars per group: (1 − 0.4 group space − 3 × 0.08 bar space) / 3 =
      // 0.12. A group then spans 0.4 + 3 × (0.12 + 0.08) = 1.0 X unit, one per label.
      it.data.barData.barWidth = (1f - 0.4f - 3 * 0.08f) / 3
      // groupBars moves the bar entries so that group i starts at −0.5 + i and is centred on
      // integer i, which matches the X range set below.
      it.data.barData.groupBars(-0.5f, 0.4f, 0.08f)

      // X軸の表示データ数
      chart.xAxis.setLabelCount(it.labelCount)

      // X軸の可視範囲
      chart.xAxis.axisMinimum = -0.5f
      // For example, labelCount 4 gives a range of −0.5 to 3.5: four one-unit groups, with half a
      // unit beyond the first and last centres.
      chart.xAxis.axisMaximum = it.labelCount - 0.5f

      // 5件以上の表示の場合、フォントサイズを調整する。
      if (it.labelCount >= 5) {
        // 2軸ある場合かつラベルが全部表示される場合
        if (it.data.lineData.entryCount != 0 && it.lineChartSign.maxLength >= 6) {
          chart.xAxis.textSize = 9f
        } else {
          chart.xAxis.textSize = 10f
        }
        chart.axisLeft.textSize = 10f
        chart.axisRight.textSize = 10f
      }

      // 左軸がプラスのみの場合は最小値を0で固定
      chart.axisLeft.resetAxisMinimum()
      // All four bounds are cleared on every emission, so a bound pinned for earlier data does not
      // carry over. The library recomputes them unless a sign check below pins one.
      chart.axisLeft.resetAxisMaximum()
      chart.axisRight.resetAxisMinimum()
      chart.axisRight.resetAxisMaximum()
      if (it.barChartSign.isBarAllPlusSign) {
        chart.axisLeft.axisMinimum = 0f
      }
      // 左軸がマイナスのみの場合は最大値を0とする
      if (it.barChartSign.isBarAllMinusSign) {
        chart.axisLeft.axisMaximum = 0f
      }
      // 左軸が0のみの場合
      if (it.barChartSign.isBarAllZero) {
        // This check runs after the plus and minus checks, so its range of 0 to 1000000 replaces
        // any bound they set. It gives the axis a nonzero span instead of 0 to 0.
        chart.axisLeft.axisMinimum = 0f
        chart.axisLeft.axisMaximum = 1000000f
      }

      // 右軸がプラスのみの場合は最小値を0で固定
      if (it.lineChartSign.isLineAllPlusSign) {
        chart.axisRight.axisMinimum = 0f
      }
      // 右軸がマイナスのみの場合は最大値を0とする
      if (it.lineChartSign.isLineAllMinusSign) {
        chart.axisRight.axisMaximum = 0f
      }
      // 右軸が0のみの場合
      if (it.lineChartSign.isLineAllZero) {
        // The right axis follows the same order, with a fixed span of 0 to 1.
        chart.axisRight.axisMinimum = 0f
        chart.axisRight.axisMaximum = 1f
      }

      // 右Lineがない場合
      if (it.data.lineData.entryCount == 0) {
        // With no line series, the right axis is hidden and the left axis draws the light grey 0.5
        // grid lines that applyBaseChartStyle turned off.
        chart.axisRight.isEnabled = false
        // 左 Grid表示
        chart.axisLeft.setDrawGridLines(true)
        chart.axisLeft.gridLineWidth = 0.5f
        chart.axisLeft.gridColor = Color.rgb(226, 226, 226)
      }

      it.data.lineData.setHighlightEnabled(false)

      // Chartに反映
      chart.notifyDataSetChanged()
      // The new data is assigned after notifyDataSetChanged, and invalidate then redraws the chart
      // with it.
      chart.data = it.data
      chart.invalidate()
    }
  }.addTo(disposable)
  //endregion

  //region 予想Line の表示
  vm.forecastIndex.subscribe {
    val line = SalesForecastLimitLine.Factory.createForecastLimitLine(chart.context, it)
    // Clearing all limit lines before adding one leaves exactly one forecast line on the X axis
    // after each emission.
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
 * Sets the fixed look and gesture limits. The data subscriber later overrides the text sizes, axis
 * bounds and left grid for each emission. The left axis width is fixed at 52, so the plot starts
 * at the same X whatever the label length.
 */
fun ProfitTransitionChart.applyBaseChartStyle() {
  val textColor = Color.rgb(118, 118, 118)
  val lineColor = Color.rgb(226, 226, 226)
  // common
  xAxis.position = XAxis.XAxisPosition.BOTTOM
  xAxis.setDrawGridLines(false)
  xAxis.axisLineColor = lineColor
  xAxis.gridColor = lineColor
  xAxis.textColor = textColor
  xAxis.textSize = 12f
  setExtraBottomOffset(4f)

  axisLeft.minWidth = 52f
  axisLeft.maxWidth = 52f
  xAxis.yOffset = 9f
  xAxis.setDrawAxisLine(false)

  // y-Left
  axisLeft.setDrawAxisLine(false) // 境界線は出さない
  axisLeft.setDrawGridLines(false) // Gridは出さない
  axisLeft.setLabelCount(6, false) // 他は非表示
  axisLeft.granularity = 1f // ラベル間隔
  axisLeft.textColor = textColor
  axisLeft.textSize = 12f
  axisLeft.spaceTop = 15f
  axisLeft.spaceBottom = 0f

  // y-Right
  axisRight.setDrawAxisLine(false) // 境界線は出さない
  axisRight.setDrawGridLines(false) // Gridは出さない
  axisRight.setLabelCount(6, false) // 他は非表示
  axisRight.granularity = 0.1f // ラベル間隔
  axisRight.textColor = textColor
  axisRight.textSize = 12f
  axisRight.spaceTop = 15f
  axisRight.spaceBottom = 0f

  legend.isEnabled = false
  description.isEnabled = false
  // Line, barが0の場合の表示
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

fun ProfitTransitionChart.bindAxisFormatters(context: Context?, chartVM: DomesticStockProfitTransitionChartViewModel) {
  xAxis.valueFormatter = ProfitXAxisLabelFormatter(chartVM)
  axisLeft.valueFormatter = ProfitAxisFormatter (chartVM)
  axisRight.valueFormatter = RoundedValueFormatter()
}
