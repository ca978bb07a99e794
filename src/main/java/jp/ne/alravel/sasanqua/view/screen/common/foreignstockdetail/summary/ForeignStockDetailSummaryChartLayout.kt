/*
 * Builds the foreign-stock summary chart area: a line chart and a candlestick chart, each with a
 * volume bar chart under it, a floating data window for the highlighted entry, and a row for
 * choosing the interval and chart type. layoutChart is the entry point. It puts an absolutely
 * positioned overlay holding both data windows on top of the chart sections, and the view model's
 * mode and highlight streams decide which section, window and icon is visible. Charts scroll
 * together through BehaviorSubjects: local ones link each main chart to its own volume chart, and
 * the file-level candleOffsetSubject and barOffsetSubject link the two sections. Selection goes
 * through ChartSynchronizer, which receives highlightedPositionSubject; both data windows follow
 * that subject. Every subscription is added to the caller's CompositeDisposable, but the top-level
 * subjects live as long as the process and are shared by every layout built here.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import android.annotation.SuppressLint
import android.view.ViewManager
import app.stockchart.ChartTouchHandler
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.HorizontalDragTouchListener as ChartTouchListener
import app.stockchart.DateAxisFormatter
import app.stockchart.PriceAxisFormatter
import app.stockchart.ScrollableBarChart
import app.stockchart.ScrollableCandleChart
import app.stockchart.ScrollableLineChart
import app.stockchart.TradingXAxisRenderer
import app.stockchart.setupForStockVolume
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaPositionType
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.jakewharton.rxbinding2.view.visibility
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.extensions.applyForeignSummaryStyle as applyForeignStockChart
import jp.ne.alravel.sasanqua.view.extensions.applyForeignStockChart as applyForeignStockLineChart
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.lgHeight
import simplex.laguna.ui.extensions.lgWidth
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.addNoDataLabel
import simplex.laguna.ui.views.containerParent
import simplex.laguna.ui.views.lgAdd
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import kc.LgView as LGYogaLayout
import kc.yogaNode
import kotlin.math.max
import kotlin.math.min

/**
 * Height in dip of the candlestick chart. The line chart sets the same 131 directly and does not
 * read this value.
 */
private var candleChartHeight = 131

// Scroll offsets shared between the candle, line and volume charts
internal val candleOffsetSubject = BehaviorSubject.createDefault(0f)
/**
 * barOffsetSubject is written by candle-chart pans and followed by the line chart and both volume
 * charts. candleOffsetSubject is written by both volume charts and followed only by the candle
 * chart. Both start at 0f, and as BehaviorSubjects they replay the latest offset to each new
 * subscriber, so a chart built later moves at once to the last published offset.
 */
internal val barOffsetSubject = BehaviorSubject.createDefault(0f)
/**
 * Half an x unit of padding before 0 and after the last index, so the entries at both ends of the
 * axis get a full slot.
 */
private val halfXAxis = 0.5f

// X position of the highlighted entry, used to move the data window
private val highlightedPositionSubject = createOptionalSubject<Float>()


/* view */
fun ViewManager.layoutChart(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
  updateHighlightedEntry: (entry: Entry?) -> Unit,
  onClickChartChangeIcon: (ChartType) -> Unit,
): LGYogaLayout = lgView {
    // Children are not clipped at any level of the overlay, so the absolutely placed data windows
    // can draw outside their parents' bounds.
    clipChildren = false
    mergeStyle {
      position = YogaPositionType.RELATIVE
    }
    // This overlay is positioned absolutely at left 0 and takes no space in the flow, so the chart
    // column below starts at the same place and the windows draw over it.
    lgView {
      mergeStyle {
        position = YogaPositionType.ABSOLUTE
        left = 0
      }
      clipChildren = false
      containerParent {
        clipChildren = false
        // keep the data window above the charts
        mergeStyle {
          this@containerParent.z = this@containerParent.dip(100).toFloat()
        }
        lgHeight(dip(50))

        // Both windows are always added. Each one's visibility follows its own stream,
        // lineHighlighted or candleHighlighted.
        layoutLineChartDataDisplay(vm, disposable)
        layoutCandleChartDataDisplay(vm, disposable)
      }
    }
    // Both chart sections are built here. lineChartMode and candleChartMode decide which one
    // shows, and the selector row sits below them.
    lgView {
      applyClasses("m-md")
      addLineChartSection(vm, disposable, updateHighlightedEntry)
      addCandleHighlight(vm, disposable, updateHighlightedEntry)
      layoutSelectCharts(vm, disposable, onClickChartChangeIcon)
    }
  }

@SuppressLint("CheckResult")
private fun ViewManager.addLineHighlightDate(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
) {
  // Date of the highlighted point. The close and volume rows below complete the line chart's data
  // window.
  lgLabel {
    applyClasses("mt-md text-2xs text-dark-gray")
    lgHeight(dip(16))
    vm.getHighlightedDateText(context).subscribe(textWithLayout()).addTo(disposable)
  }
}

@SuppressLint("CheckResult")
private fun ViewManager.addLineHighlightClose(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
) {
  lgAdd(::FlexRowView) {
    applyClasses("mt-xs")
    lgHeight(dip(16))
    lgLabel {
      setText(R.string.stock_detail_label_close_price)
      applyClasses("text-2xs text-dark-gray")
    }
    lgLabel {
      // The value grows into the rest of the row and is right-aligned, so it lines up at the edge
      // opposite its caption.
      applyClasses("flex-grow flex-basis-0 text-2xs text-align-right font-number-default")
      applyAutoResize(true)
      vm.getHighlightedValueText(context).subscribe(textWithLayout()).addTo(disposable)
    }
  }
}

private fun ViewManager.addLineHighlightVolume(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
) {
  lgAdd(::FlexRowView) {
    applyClasses("mt-xs mb-md")
    lgHeight(dip(16))
    lgLabel {
      applyClasses("text-2xs text-dark-gray")
      // The caption uses the same trade-volume label stream as the volume chart legend, so both
      // show the same wording.
      vm.getTradeVolumeLabel(context).mapStringOrDefault().subscribe(textWithLayout()).addTo(disposable)
    }
    lgLabel {
      applyClasses("flex-grow flex-basis-0 text-2xs text-align-right font-number-default")
      applyAutoResize(true)
      vm.formatHighlightedVolume(context).subscribe(text()).addTo(disposable)
    }
  }
}

//**********************************************************//
// ............ 外国株個別詳細：グラフチャートセクション ............ //
//**********************************************************//
private fun ViewManager.addLineChartSection(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
  updateHighlightedEntry: (entry: Entry?) -> Unit,
) {
  lgView {
    lineChart(vm, disposable, updateHighlightedEntry)
    // The whole line section, including its no-data overlay, is shown or hidden by lineChartMode.
    vm.lineChartMode.subscribe(yogaVisibility()).addTo(disposable)
  }
}

@SuppressLint("CheckResult")
private fun ViewManager.lineChart(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
  updateHighlightedEntry: (entry: Entry?) -> Unit,
) {
  // These subjects are local to this section. The line chart publishes into lineChartOffsetX for
  // its volume chart to follow, and the volume chart publishes into barChartOffsetX for the line
  // chart to follow. They are created on each call, so they link only the two charts built here.
  val lineChartOffsetX = BehaviorSubject.createDefault(0f)
  val barChartOffsetX = BehaviorSubject.createDefault(0f)
  // One synchronizer pairs the line chart (main) with its volume chart (sub). It receives the
  // shared highlightedPositionSubject, which positions the data windows, and the caller's
  // highlight callback.
  val lineBarChartSynchronizer = ChartSynchronizer(highlightedPositionSubject, updateHighlightedEntry)
  // Local copy with the same value as the file-level halfXAxis.
  val halfXAxis = 0.5f

  lgAdd(::ScrollableLineChart) {
    lgHeight(context.dip(131))
    applyForeignStockLineChart(context, vm)
    xAxis.isEnabled = false
    // Equal minimum and maximum fix the left axis width, so the plot area does not shift when the
    // price labels change length.
    axisLeft.minWidth = 65f
    axisLeft.maxWidth = 65f
    isDragYEnabled = false
    setOnTouchListener(ChartTouchListener(this, viewPortHandler.matrixTouch, 3f))
    // ChartTouchHandler exposes this chart's horizontal offset as offsetX. Publishing it lets the
    // volume chart below scroll with this chart.
    onChartGestureListener = ChartTouchHandler(this).apply {
      offsetX.subscribe(lineChartOffsetX::onNext).addTo(disposable)
    }

    // Follows pans of the section's volume chart and, through barOffsetSubject, pans of the candle
    // chart. This chart writes neither subject.
    barChartOffsetX.subscribe { moveViewToX(it) }.addTo(disposable)
    barOffsetSubject.subscribe { moveViewToX(it) }.addTo(disposable)
    // Registers this chart as the synchronizer's main chart and sends its selection events to
    // mainChartListener. The volume chart registers as subChart further down.
    lineBarChartSynchronizer.mainChart = this
    onChartValueSelectedListener = lineBarChartSynchronizer.mainChartListener

    vm.lineChartData.subscribe { chartData ->
      if (chartData.data.entryCount == 0) {
        // With empty data the chart is cleared and the axis setup is skipped. The overlay at the
        // end of this function is shown or hidden by vm.noData.
        clear()
        return@subscribe
      }
      // The axis spans at least firstViewCount slots. With firstViewCount 20 and count 50,
      // maxEntry = max(19, 49) = 49 and the axis runs from -0.5 to 49.5. With only 5 points,
      // maxEntry = max(19, 4) = 19, so the axis still has 20 slots and each point keeps the same
      // width.
      val maxEntry = max(chartData.firstViewCount.toFloat() - 1, chartData.count.toFloat() - 1)
      xAxis.axisMinimum = 0f - halfXAxis
      xAxis.axisMaximum = halfXAxis + maxEntry
      // Equal minimum and maximum fix the visible window at firstViewCount x units, so zooming
      // cannot change how many slots are shown.
      setVisibleXRangeMinimum(chartData.firstViewCount.toFloat())
      setVisibleXRangeMaximum(chartData.firstViewCount.toFloat())
      chartData.data.applyStyleToAll(context)
      data = chartData.data
      // fitScreen resets any earlier zoom and pan before the new data is drawn.
      // moveViewToX(maxEntry) then scrolls toward the newest end of the axis.
      fitScreen()
      notifyDataSetChanged()
      moveViewToX(maxEntry)
      invalidate()
    }.addTo(disposable)
  }

  lgAdd(::ScrollableBarChart) {
    // Volume chart under the line chart. Its legend is enabled only to show the trade-volume label
    // above the plot.
    setupForStockVolume()
    lgHeight(context.dip(100))
    isDragYEnabled = false
    legend.isEnabled = true
    legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
    legend.setDrawInside(false)
    legend.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    setOnTouchListener(ChartTouchListener(this, viewPortHandler.matrixTouch, 3f))
    // Pans of this volume chart move the line chart through barChartOffsetX and the candle chart
    // through candleOffsetSubject.
    onChartGestureListener = ChartTouchHandler(this).apply {
      offsetX.subscribe(barChartOffsetX::onNext).addTo(disposable)
      offsetX.subscribe {
        candleOffsetSubject.onNext(it)
      }.addTo(disposable)
    }
    lineBarChartSynchronizer.subChart = this
    onChartValueSelectedListener = lineBarChartSynchronizer.subChartListener

    // Follows the line chart's pans and, through barOffsetSubject, pans of the candle chart.
    lineChartOffsetX.subscribe { moveViewToX(it) }.addTo(disposable)
    barOffsetSubject.subscribe { moveViewToX(it) }.addTo(disposable)
    vm.getTradeVolumeLabel(context).subscribe {
      // a legend entry that shows only the label, without a form or color
      legend.setCustom(listOf(LegendEntry(it.value, Legend.LegendForm.NONE, 0f, 0f, null, 0x112233)))
    }.addTo(disposable)
    // Only the volume charts set up an x axis here, since the main charts disable theirs. Dates
    // come from TradingXAxisRenderer and DateAxisFormatter, both built on the view model.
    setXAxisRenderer(TradingXAxisRenderer(vm, viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT)))
    xAxis.valueFormatter = DateAxisFormatter(context, vm)
    axisLeft.valueFormatter = PriceAxisFormatter(vm, 0)

    // Same range rules as the line chart, taken from vm.barChartData. The candle section's volume
    // chart reads the same stream.
    vm.barChartData.subscribe { chartData ->
      if (chartData.data.entryCount == 0) {
        clear()
        return@subscribe
      }
      val maxEntry = max(chartData.firstViewCount.toFloat() - 1, chartData.count.toFloat() - 1)
      xAxis.axisMinimum = 0f - halfXAxis
      xAxis.axisMaximum = halfXAxis + maxEntry
      setVisibleXRangeMinimum(chartData.firstViewCount.toFloat())
      setVisibleXRangeMaximum(chartData.firstViewCount.toFloat())
      chartData.data.applyStyleToAll(context)
      data = chartData.data
      fitScreen()
      notifyDataSetChanged()
      moveViewToX(maxEntry)
      invalidate()
    }.addTo(disposable)
  }

  // No-data overlay, positioned absolutely at left 0 over the section. It shows the M0003 message
  // and is toggled by vm.noData.
  lgView {
    applyClasses("bg-secondary justify-center items-center")
    mergeStyle {
      position = YogaPositionType.ABSOLUTE
      left = 0
    }
    vm.noData.subscribe(visibility()).addTo(disposable)
    addNoDataLabel(StringResources.formatMessage(context, R.string.M0003))
  }
}

fun LGYogaLayout.layoutLineChartDataDisplay(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
) {
  // Window width in px (256dip). It is also used to center the window and to clamp its position.
  val windowWidth = dip(256)
  lgView {
    applyClasses("px-md border border-light bg-default")
    mergeStyle {
      position = YogaPositionType.ABSOLUTE
      left = 0
      height = this@lgView.dip(-16)
      cornerRadius = it.dip(12).toFloat()
      width = windowWidth
    }
    // keep the data window centered on the highlighted entry, inside the layout
    highlightedPositionSubject.subscribe { optional ->
      val value = optional.value
      if (value != null) {
        val leftOffset = value - windowWidth / 2f
        // Example with a layout width of 1000px and a window of 768px: x 300 gives leftOffset -84,
        // and max(0, min(232, -84)) = 0. x 900 gives 516, which is clamped to 232. If the layout
        // is narrower than the window, the result is 0. A null position leaves the window where it
        // was.
        val maxLeft = max(0f, min(this@layoutLineChartDataDisplay.width.toFloat() - windowWidth, leftOffset))
        yogaNode.setPosition(YogaEdge.LEFT, maxLeft)
      }
    }.addTo(disposable)

    // Rows are date, close price and volume, each 16dip high.
    addLineHighlightDate(vm, disposable)
    addLineHighlightClose(vm, disposable)
    addLineHighlightVolume(vm, disposable)

    // The window shows only while vm.lineHighlighted is set.
    vm.lineHighlighted.subscribe(yogaVisibility()).addTo(disposable)
  }
}

//************************************************************//
// ............ 外国株個別詳細：ローソク足チャートセクション ............ //
//************************************************************//
private fun ViewManager.addCandleHighlight(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
  updateHighlightedEntry: (entry: Entry?) -> Unit,
) {
  // The candle section, including its overlay, is shown or hidden by candleChartMode.
  lgView {
    candleChart(vm, disposable, updateHighlightedEntry)
    vm.candleChartMode.subscribe(yogaVisibility()).addTo(disposable)
  }
}

private fun ViewManager.candleChart(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
  updateHighlightedEntry: (entry: Entry?) -> Unit,
) {
  // Same pairing as the line section. These locals link the candle chart only with its own volume
  // chart.
  val candleChartOffsetX = BehaviorSubject.createDefault(0f)
  val barChartOffsetX = BehaviorSubject.createDefault(0f)
  val candleToBarSynchronizer = ChartSynchronizer(highlightedPositionSubject, updateHighlightedEntry)

  lgAdd(::ScrollableCandleChart) {
    lgHeight(context.dip(candleChartHeight))
    applyForeignStockChart(context, vm)
    xAxis.isEnabled = false
    axisLeft.minWidth = 65f
    axisLeft.maxWidth = 65f
    isDragYEnabled = false
    setOnTouchListener(ChartTouchListener(this, viewPortHandler.matrixTouch, 3f))
    // Each candle pan goes to the local subject for its volume chart and to barOffsetSubject,
    // which moves the line chart and both volume charts.
    onChartGestureListener = ChartTouchHandler(this).apply {
      offsetX.subscribe(candleChartOffsetX::onNext).addTo(disposable)
      offsetX.subscribe {
        barOffsetSubject.onNext(it)
      }.addTo(disposable)
    }
    candleToBarSynchronizer.mainChart = this
    onChartValueSelectedListener = candleToBarSynchronizer.mainChartListener

    barChartOffsetX.subscribe { moveViewToX(it) }.addTo(disposable)
    // Follows its own volume chart and, through candleOffsetSubject, pans of either volume chart.
    candleOffsetSubject.subscribe { moveViewToX(it) }.addTo(disposable)
    vm.candleChartData.subscribe { chartData ->
      if (chartData.data.entryCount == 0) {
        clear()
        return@subscribe
      }
      // Computed in Int and then converted. For firstViewCount 20 and count 50 it gives 49f, the
      // same as the Float form used for the other charts.
      val maxEntry = max(chartData.firstViewCount - 1, chartData.count - 1).toFloat()
      xAxis.axisMinimum = 0f - halfXAxis
      xAxis.axisMaximum = halfXAxis + maxEntry
      // Equal bounds fix the window at firstViewCount x units, like the separate min and max calls
      // used elsewhere.
      setVisibleXRange(chartData.firstViewCount.toFloat(), chartData.firstViewCount.toFloat())
      chartData.data.applyStyleToAll(context)
      data = chartData.data
      fitScreen()
      notifyDataSetChanged()
      moveViewToX(maxEntry)
      invalidate()
    }.addTo(disposable)
  }

  // Volume chart of the candle section, set up like the one under the line chart.
  lgAdd(::ScrollableBarChart) {
    setupForStockVolume()
    lgHeight(context.dip(100))
    isDragYEnabled = false
    legend.isEnabled = true
    legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
    legend.setDrawInside(false)
    legend.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    setOnTouchListener(ChartTouchListener(this, viewPortHandler.matrixTouch, 3f))
    onChartGestureListener = ChartTouchHandler(this).apply {
      offsetX.subscribe(barChartOffsetX::onNext).addTo(disposable)
      // This chart's pans reach the candle chart twice, through barChartOffsetX and through
      // candleOffsetSubject, both with the same value.
      offsetX.subscribe {
        candleOffsetSubject.onNext(it)
      }.addTo(disposable)
    }
    candleToBarSynchronizer.subChart = this
    onChartValueSelectedListener = candleToBarSynchronizer.subChartListener

    // Follows the candle chart through the local subject and through barOffsetSubject. The candle
    // chart writes both, so each candle pan arrives here twice.
    candleChartOffsetX.subscribe { moveViewToX(it) }.addTo(disposable)
    barOffsetSubject.subscribe { moveViewToX(it) }.addTo(disposable)
    vm.getTradeVolumeLabel(context).subscribe {
      // a legend entry that shows only the label, without a form or color
      legend.setCustom(listOf(LegendEntry(it.value, Legend.LegendForm.NONE, 0f, 0f, null, 0x112233)))
    }.addTo(disposable)
    setXAxisRenderer(TradingXAxisRenderer(vm, viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT)))
    xAxis.valueFormatter = DateAxisFormatter(context, vm)
    axisLeft.valueFormatter = PriceAxisFormatter(vm, 0)

    vm.barChartData.subscribe { chartData ->
      if (chartData.data.entryCount == 0) {
        clear()
        return@subscribe
      }
      val maxEntry = max(chartData.firstViewCount.toFloat() - 1, chartData.count.toFloat() - 1)
      xAxis.axisMinimum = 0f - halfXAxis
      xAxis.axisMaximum = halfXAxis + maxEntry
      setVisibleXRangeMinimum(chartData.firstViewCount.toFloat())
      setVisibleXRangeMaximum(chartData.firstViewCount.toFloat())
      chartData.data.applyStyleToAll(context)
      data = chartData.data
      fitScreen()
      notifyDataSetChanged()
      moveViewToX(maxEntry)
      invalidate()
    }.addTo(disposable)
  }

  lgView {
    applyClasses("bg-secondary justify-center items-center")
    mergeStyle {
      position = YogaPositionType.ABSOLUTE
      left = 0
    }
    // Toggled by vm.noCandleData, which is separate from the line section's noData.
    vm.noCandleData.subscribe(visibility()).addTo(disposable)
    addNoDataLabel(StringResources.formatMessage(context, R.string.M0003))
  }
}

private fun LGYogaLayout.layoutCandleChartDataDisplay(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
) {
  // Same 256dip width and the same centering and clamping as the line chart's data window.
  val windowWidth = dip(256)
  lgView {
    applyClasses("px-md border border-light bg-default")
    mergeStyle {
      position = YogaPositionType.ABSOLUTE
      left = 0
      height = this@lgView.dip(-16)
      cornerRadius = it.dip(12).toFloat()
      width = windowWidth
    }
    // keep the data window centered on the highlighted entry, inside the layout
    highlightedPositionSubject.subscribe { optional ->
      val value = optional.value
      if (value != null) {
        val leftOffset = value - windowWidth / 2f
        val maxLeft = max(0f, min(this@layoutCandleChartDataDisplay.width.toFloat() - windowWidth, leftOffset))
        yogaNode.setPosition(YogaEdge.LEFT, maxLeft)
      }
    }.addTo(disposable)

    /* highlight date */
    lgLabel {
      lgHeight(dip(16))
      applyClasses("mt-sm text-2xs text-dark-gray")
      // Date of the highlighted candle, the first row of this window.
      vm.getHighlightedDateText(context).subscribe(text()).addTo(disposable)
    }

    /* Flex Row : High, Open */
    lgAdd(::FlexRowView) {
      applyClasses("mt-sm")
      lgHeight(dip(16))
      /* High */
      lgLabel {
        setText(R.string.candle_stick_chart_label_high)
        lgWidth(dip(30))
        applyClasses("text-2xs text-dark-gray")
      }
      lgLabel {
        applyClasses("flex-grow flex-basis-0 text-2xs ml-sm font-number-default")
        applyAutoResize(true)
        mergeStyle {
          height = it.dip(16)
        }
        vm.highlightedHighText.subscribe(text()).addTo(disposable)
      }
      // Gap between the High pair and the Open pair.
      lgView {
        lgWidth(dip(16))
      }
      /* Open */
      lgLabel {
        setText(R.string.candle_stick_chart_label_open)
        lgWidth(dip(30))
        applyClasses("text-2xs text-dark-gray")
      }
      lgLabel {
        applyClasses("flex-grow flex-basis-0 text-2xs ml-sm font-number-default")
        applyAutoResize(true)
        mergeStyle {
          height = it.dip(16)
        }
        vm.highlightedOpenText.subscribe(text()).addTo(disposable)
      }
    }

    /* Flex Row : Low, Close */
    lgAdd(::FlexRowView) {
      applyClasses("mt-2xs mb-sm")
      lgHeight(dip(16))
      /* Low */
      lgLabel {
        setText(R.string.candle_stick_chart_label_low)
        lgWidth(dip(30))
        applyClasses("text-2xs text-dark-gray")
      }
      lgLabel {
        applyClasses("flex-grow flex-basis-0 text-2xs ml-sm font-number-default")
        applyAutoResize(true)
        mergeStyle {
          height = it.dip(16)
        }
        vm.highlightedLowText.subscribe(text()).addTo(disposable)
      }
      lgView {
        lgWidth(dip(16))
      }
      /* Close */
      lgLabel {
        setText(R.string.candle_stick_chart_label_close)
        lgWidth(dip(30))
        applyClasses("text-2xs text-dark-gray")
      }
      lgLabel {
        applyClasses("flex-grow flex-basis-0 text-2xs ml-sm font-number-default")
        applyAutoResize(true)
        mergeStyle {
          height = it.dip(16)
        }
        vm.highlightedCloseText.subscribe(text()).addTo(disposable)
      }
    }

    /* Flex Row : Trading Volume */
    lgAdd(::FlexRowView) {
      // The volume row reuses the trade-volume label stream for its caption, like the line window
      // and the legends.
      applyClasses("mb-sm")
      lgHeight(dip(16))
      lgLabel {
        applyClasses("text-2xs text-dark-gray")
        vm.getTradeVolumeLabel(context).mapStringOrDefault().subscribe(textWithLayout()).addTo(disposable)
      }
      lgLabel {
        applyClasses("flex-grow flex-basis-0 text-2xs font-number-default")
        applyAutoResize(true)
        mergeStyle {
          height = it.dip(16)
        }
        vm.highlightedVolumeText.subscribe(text()).addTo(disposable)
      }
    }

    // The window shows only while vm.candleHighlighted is set.
    vm.candleHighlighted.subscribe(yogaVisibility()).addTo(disposable)
  }
}

//**********************************************************//
// ............ 外国株個別詳細：チャートセレクター ............ //
//**********************************************************//
private fun ViewManager.layoutSelectCharts(
  vm: ForeignStockDetailSummaryChartViewModel,
  disposable: CompositeDisposable,
  onClickChartChangeIcon: (ChartType) -> Unit,
) {
  // Selector row, 64dip high. The interval segments take the remaining width, and the chart-type
  // icons sit after them.
  lgAdd(::FlexRowView) {
    mergeStyle {
      height = it.dip(64)
    }

    val intervalTypeSelect = vm.intervalSelect
    // SegmentPresenter wraps vm.intervalSelect in SegmentUI.
    lgAdd({ SegmentPresenter(it, SegmentUI(intervalTypeSelect)) }) {
      applyClasses("bg-secondary flex-grow mr-xs")
    }

    lgAdd(::FlexRowView) {
      applyClasses("justify-around")
      mergeStyle {
        height = it.dip(32)
      }
      // The candle icon is visible in line mode. A click only reports ChartType.CANDLE to the
      // caller; this code does not change the mode itself.
      lgAdd(::MaskedRippleFrameLayout) {
        lgLabel {
          applyClasses("text-xl text-primary")
        }.setIconicsText("{SS_CANDLESTICK}")
        setExclusiveOnClick {
          onClickChartChangeIcon(ChartType.CANDLE)
        }
        vm.lineChartMode.subscribe(yogaVisibility()).addTo(disposable)
      }
      // The line icon is visible in candle mode, and a click reports ChartType.LINE.
      lgAdd(::MaskedRippleFrameLayout) {
        lgLabel {
          applyClasses("text-xl text-primary")
        }.setIconicsText("{SS_CHART}")
        setExclusiveOnClick {
          onClickChartChangeIcon(ChartType.LINE)
        }
        vm.candleChartMode.subscribe(yogaVisibility()).addTo(disposable)
      }
    }
  }
}
