package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.content.Context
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
fun ViewManager.layoutProfitTransitionChartView(
    vm: DomesticStockProfitTransitionChartViewModel,
    context: Context?,
    disposable: CompositeDisposable,
    containerInit: ProfitTransitionChart.() -> Unit = {}
) {
  // Both subscriptions below go into the caller's disposable and stay active until the caller
  // disposes it.
  val chart = ProfitTransitionChart(ViewBuilder.getContext(this))
  ViewStyler.of(chart).setEnabled(true)
  chart.applyStyle(null)
  // The caller's containerInit runs before the base style, so base style values replace any the
  // caller set on the same properties.
  chart.setHeight2(DimensionUtils.dip(chart.context, 180))

  //region Viewの設定
  containerInit(chart)
  //endregion

  //region Style
  chart.applyBaseChartStyle()
  //endregion

  //region Chartの初期設定
  chart.setOnChartGestureListener(ChartTouchHandler(chart))
  chart.setOnTouchListener(HorizontalDragTouchListener(chart, chart.viewPortHandler.p(), 3f))
  chart.setProfitTransitionVM(vm)
  chart.bindAxisFormatters(context, vm)
  //endregion

  //region ChartData
  vm.combinedChartData.subscribe {
    // When it.data.i() is 0, none of the axis settings below are applied for that emission.
    if (it.data.i() == 0) {
      chart.k()
    } else {
      // データの設定
      it.data.applyStyleToAll(chart.context)
      // These constants must stay in step with the next line: (1 - 0.4 - 3 × 0.08) / 3 = 0.12, and
      // 3 × 0.12 + 0.4 + 3 × 0.08 = 1.
      it.data.A().C((1f - 0.4f - 3 * 0.08f) / 3)
      it.data.A().B(-0.5f, 0.4f, 0.08f)

      // X軸の表示データ数
      chart.xAxis.R(it.labelCount)

      // X軸の可視範囲
      chart.xAxis.K(-0.5f)
      // The range runs half a step past the first and last index, so 4 labels give -0.5 to 3.5.
      chart.xAxis.J(it.labelCount - 0.5f)

      // 5件以上の表示の場合、フォントサイズを調整する。
      if (it.labelCount >= 5) {
        // 2軸ある場合かつラベルが全部表示される場合
        if (it.data.E().i() != 0 && it.lineChartSign.axisLabelCount >= 6) {
          chart.xAxis.i(9f)
        } else {
          chart.xAxis.i(10f)
        }
        chart.axisLeft.i(10f)
        chart.axisRight.i(10f)
      }

      // 左軸がプラスのみの場合は最小値を0で固定
      if (it.barChartSign.isPlusOnly) {
        chart.axisLeft.K(0f)
      }
      // 左軸がマイナスのみの場合は最大値を0とする
      if (it.barChartSign.isMinusOnly) {
        chart.axisLeft.J(0f)
      }
      // 左軸が0のみの場合
      if (it.barChartSign.isZeroOnly) {
        chart.axisLeft.K(0f)
        chart.axisLeft.J(1000000f)
      }

      // 右軸がプラスのみの場合は最小値を0で固定
      if (it.lineChartSign.isPlusOnly) {
        chart.axisRight.K(0f)
      }
      // 右軸がマイナスのみの場合は最大値を0とする
      if (it.lineChartSign.isMinusOnly) {
        chart.axisRight.J(0f)
      }
      // 右軸が0のみの場合
      if (it.lineChartSign.isZeroOnly) {
        chart.axisRight.K(0f)
        chart.axisRight.J(1f)
      }

      // 右Lineがない場合
      if (it.data.E().i() == 0) {
        chart.axisRight.g(false)
        // 左 Grid表示
        chart.axisLeft.M(true)
        chart.axisLeft.Q(0.5f)
        chart.axisLeft.P(Color.rgb(226, 226, 226))
      }

      it.data.E().u(false)

      // Chartに反映
      chart.z()
      chart.data = it.data
      chart.invalidate()
    }
  }.addTo(disposable)
  //endregion

  //region 予想Line の表示
  vm.forecastIndex.subscribe {
    val line = SalesForecastLimitLine.FACTORY.createForecastLimitLine(chart.context, it)
    chart.xAxis.k(line)

    chart.z()
    chart.invalidate()
  }.addTo(disposable)
  //endregion

  chart.z()
  // Viewの更新
  chart.invalidate()
  // The chart joins the parent only after both subscriptions, so data emitted on subscribe is
  // applied before the chart is attached.
  ViewBuilder.addView(this, chart)
}

fun ProfitTransitionChart.applyBaseChartStyle() {
  val textColor = Color.rgb(118, 118, 118)
  val lineColor = Color.rgb(226, 226, 226)
  // common
  xAxis.Z(XAxis.XAxisPosition.BOTTOM)
  xAxis.M(false)
  xAxis.I(lineColor)
  xAxis.P(lineColor)
  xAxis.h(textColor)
  xAxis.i(12f)
  setExtraBottomOffset(4f)

  axisLeft.m0(52f)
  axisLeft.l0(52f)
  xAxis.j(9f)
  xAxis.L(false)

  // y-Left
  axisLeft.L(false) // 境界線は出さない
  axisLeft.M(false) // Gridは出さない
  axisLeft.S(6, false) // 他は非表示
  axisLeft.O(1f) // ラベル間隔
  axisLeft.h(textColor)
  axisLeft.i(12f)
  axisLeft.o0(15f)
  axisLeft.n0(0f)

  // y-Right
  axisRight.L(false) // 境界線は出さない
  axisRight.M(false) // Gridは出さない
  axisRight.S(6, false) // 他は非表示
  // The right axis allows labels 0.1 apart, the left axis only 1 apart.
  axisRight.O(0.1f) // ラベル間隔
  axisRight.h(textColor)
  axisRight.i(12f)
  axisRight.o0(15f)
  axisRight.n0(0f)

  legend.g(false)
  description.g(false)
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
  xAxis.V(ProfitXAxisLabelFormatter(chartVM))
  axisLeft.V(ProfitAxisFormatter (chartVM))
  axisRight.V(RoundedValueFormatter())
}
