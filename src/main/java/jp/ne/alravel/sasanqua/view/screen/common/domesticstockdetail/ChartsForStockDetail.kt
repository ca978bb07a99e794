/*
 * Builds the stock detail chart area: a candlestick price chart, a line price chart, a volume bar
 * chart, and floating data windows that show the values at the highlighted point. Each builder
 * creates its view, attaches it to the receiver parent and binds it to Rx streams from
 * DomesticStockDetailSummaryViewModel, adding every subscription to the caller's
 * CompositeDisposable. The charts scroll together through shared offset subjects: each chart
 * pushes its gesture offset into subjects and calls moveViewToX on offsets coming from the others.
 * ChartSynchronizer links value selection between the bar chart, registered as main chart, and a
 * price chart, registered as sub chart. Each data window is absolutely positioned, follows the
 * highlight x through positionDataWindow, and has its visibility bound to the matching highlight
 * flag.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaPositionType
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.YAxis
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.extensions.applyDomesticStockChart
import jp.ne.alravel.sasanqua.view.extensions.applyDomesticSummaryStyle
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary.ChartSynchronizer
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary.DomesticStockDetailSummaryViewModel
import kotlin.math.max
import kotlin.math.min
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOrDefault
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.fixedHeight
import simplex.laguna.ui.extensions.fixedWidth
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import app.stockchart.ScrollableBarChart as BarChartView
import app.stockchart.ScrollableCandleChart as CandleChartView
import app.stockchart.ChartTouchHandler as ChartGestureListener
import app.stockchart.DateAxisFormatter
import app.stockchart.ScrollableLineChart as LineChartView
import app.stockchart.PriceAxisFormatter
import app.stockchart.TradingXAxisRenderer
import app.stockchart.setupForStockVolume
import app.stockchart.setupGraphics
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView as LGYogaLayout
import kc.yogaNode
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.HorizontalDragTouchListener as ChartTouchListener

/**
 * チャートレイアウト
 * ローソク足グラフ
 */
internal fun ViewManager.layoutCandleStickChartView(
    vm: DomesticStockDetailSummaryViewModel,
    synchronizer: ChartSynchronizer,
    chartOffsetXLineToCandle: Observable<Float>,
    chartOffsetXCandleToLine: BehaviorSubject<Float>,
    candleChartOffsetX: BehaviorSubject<Float>,
    barChartOffsetX: Observable<Float>,
    disposable: CompositeDisposable,
    initializer: ((View) -> Unit)?
): CandleChartView {
    // Builds the candlestick chart, adds it to this parent and returns it. It publishes its own
    // horizontal offset to candleChartOffsetX and chartOffsetXCandleToLine, and it follows
    // barChartOffsetX and chartOffsetXLineToCandle, so a drag here moves the other charts and a
    // drag there moves this one. All subscriptions are added to disposable, so disposing it stops
    // both data updates and scroll syncing.
    val chart = CandleChartView(ViewBuilder.getContext(this))
    chart.apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        applyDomesticSummaryStyle(context, vm)

        // The x axis is hidden on this chart. The date formatter and x axis renderer are set on
        // the bar chart further down.
        xAxis.isEnabled = false
        // Setting the minimum and maximum to the same value pins the left axis at 65. The plot's
        // left edge then does not shift when price labels change width.
        axisLeft.setMinWidth(65f)
        axisLeft.setMaxWidth(65f)
        // Vertical dragging is turned off, so gestures move the chart only along x, the one
        // direction the offset streams carry.
        setDragYEnabled(false)

        // Touch input goes to this listener, which is built from the chart and its viewport touch
        // matrix.
        val matrix = viewPortHandler.matrixTouch
        val listener = ChartTouchListener(this, matrix, 3f)
        setOnTouchListener(listener)

        // Each offset the gesture listener emits goes to two subjects: candleChartOffsetX, and
        // chartOffsetXCandleToLine, which the line chart subscribes to.
        val gestureListener = ChartGestureListener(this)
        gestureListener.offsetX.subscribe(candleChartOffsetX::onNext)
            .addTo(disposable)
        gestureListener.offsetX.subscribe(chartOffsetXCandleToLine::onNext)
            .addTo(disposable)
        setOnChartGestureListener(gestureListener)

        // The line chart builder also assigns synchronizer.subChart, so this call sets it to the
        // candlestick chart. Value selections on this chart go through mainChartSync.
        synchronizer.subChart = this
        setOnChartValueSelectedListener(synchronizer.mainChartSync)

        // Offsets from the bar chart and from the line chart scroll this chart to the same x,
        // which keeps the candles aligned with the other charts.
        barChartOffsetX
            .subscribe(this::moveViewToX)
            .addTo(disposable)

        chartOffsetXLineToCandle
            .subscribe(this::moveViewToX)
            .addTo(disposable)

        // Each emission rebuilds the chart. Empty data clears the chart and returns early, which
        // leaves the axis bounds and visible range as they were.
        vm.chartViewModel.candleChartData
            .subscribe { data ->
                if (data.data.entryCount == 0) {
                    clear()
                    return@subscribe
                }

                // The axis spans at least firstViewCount slots even when there are fewer entries.
                // For firstViewCount 60 and count 40, maxIndex is 59; for count 200 it is 199.
                val maxIndex = max(data.firstViewCount - 1, data.count - 1)

                // Half a slot of padding at each end keeps entry 0 and entry maxIndex fully inside
                // the axis. With maxIndex 59 the axis runs from -0.5 to 59.5, which is exactly 60
                // slots.
                xAxis.axisMinimum = -0.5f
                xAxis.axisMaximum = 0.5f + maxIndex
                // Equal minimum and maximum lock the visible window to firstViewCount slots, so
                // zooming cannot change how many candles are shown.
                setVisibleXRange(data.firstViewCount.toFloat(), data.firstViewCount.toFloat())

                // Styling is applied to the data sets before they are handed to the chart.
                data.data.applyStyleToAll(context)

                // setData, notifyDataSetChanged and setupGraphics run before moveViewToX, so the
                // scroll is computed against the new data and the new bounds.
                setData(data.data)
                notifyDataSetChanged()
                setupGraphics()

                // Scrolls toward the last slot so the newest entries are in view. For count 200
                // and a 60-slot window, the end of the axis at 199.5 is the right edge of the
                // view.
                moveViewToX(maxIndex.toFloat())

                invalidate()
            }.addTo(disposable)

        // The caller's initializer runs last, after all wiring is done and before the chart is
        // attached to the parent.
        initializer?.invoke(this)
    }
    ViewBuilder.addView(this, chart)
    return chart
}


/**
 * Chart レイアウト
 * ローソク足グラフのデータ窓
 */
internal fun LGYogaLayout.layoutCandleStickChartDataWindow(
    vm: DomesticStockDetailSummaryViewModel,
    highlightPosition: Observable<RxOptional<Float>>,
    disposable: CompositeDisposable
) {
    // Builds the floating box that shows the date, high, open, low, close and volume of the
    // highlighted candle, and adds it to this layout. windowWidth is 256dp converted to pixels. It
    // is used both as the Yoga width and by positionDataWindow, so the box size and its clamping
    // agree.
    val windowWidth = context.dip(256)

    val window = LGYogaLayout(ViewBuilder.getContext(this))
    window.yogaNode().setYogaEnabled(true)
    window.applyStyle(null)
    window.setStyleClasses("px-md border border-light bg-default")

    // The absolute position takes the window out of the normal flow. It starts at left 0, with its
    // bottom 16dp below this layout's bottom edge. Highlight updates later change only the left
    // edge.
    window.mergeStyle { styleContext ->
        setPosition(YogaPositionType.ABSOLUTE)
        setLeft(0)
        setBottom(window.context.dip(-16))
        setCornerRadius(styleContext.dip(12).toFloat())
        setWidth(windowWidth)
    }

    // Each highlight x re-centres the window on that point while keeping it inside this layout. An
    // empty value leaves the window where it was; hiding the window is handled by the
    // isCandleHighlighted binding below.
    highlightPosition
        .subscribe { x ->
            // グラフ座標x上に表示できるよう左端の座標計算
            x.value?.also { offsetX ->
                window.positionDataWindow(this@layoutCandleStickChartDataWindow, offsetX, windowWidth)
            }
        }.addTo(disposable)

    // 日付
    val dateRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    // The date of the highlighted point is 16dp high and is bound through text().
    val dateLabel = AppCompatTextView(ViewBuilder.getContext(window)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(dateRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        fixedHeight(context.dip(16))
        setStyleClasses("mt-sm text-2xs text-dark-gray")

        vm.highlightedFormattedDate(context)
            .subscribe(text())
            .addTo(disposable)
    }
    ViewBuilder.addView(window, dateLabel)

    // 区切り
    val dateSpacer = LGYogaLayout(ViewBuilder.getContext(window)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        fixedHeight(context.dip(12))
    }
    ViewBuilder.addView(window, dateSpacer)

    // 高値・始値
    val highOpenRow = FlexRowView(ViewBuilder.getContext(window)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        fixedHeight(context.dip(20))
    }

    // Each price row pairs a label of fixed 30dp width with a value, and a 16dp spacer separates
    // the two label and value pairs.
    val highLabelRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val highLabel = AppCompatTextView(ViewBuilder.getContext(highOpenRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(highLabelRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setText(R.string.candle_stick_chart_label_high)
        fixedWidth(context.dip(30))
        setStyleClasses("text-2xs text-dark-gray")
    }
    ViewBuilder.addView(highOpenRow, highLabel)

    val highValueRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val highValue = AppCompatTextView(ViewBuilder.getContext(highOpenRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(highValueRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        // flex-grow with flex-basis-0 lets the two values in a row share the leftover width
        // equally, whatever the length of their text.
        setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right ml-sm font-number-default")
        applyAutoResize(true)

        // Formatted high of the highlighted candle. The open, low and close values below are bound
        // the same way, each from its own highlightViewModel stream.
        vm.highlightViewModel.highlightedHighFormattedValue
            .subscribe(text())
            .addTo(disposable)
    }
    ViewBuilder.addView(highOpenRow, highValue)

    val highOpenSpacer = LGYogaLayout(ViewBuilder.getContext(highOpenRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        fixedWidth(context.dip(16))
    }
    ViewBuilder.addView(highOpenRow, highOpenSpacer)

    val openLabelRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val openLabel = AppCompatTextView(ViewBuilder.getContext(highOpenRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(openLabelRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setText(R.string.candle_stick_chart_label_open)
        fixedWidth(context.dip(30))
        setStyleClasses("text-2xs text-dark-gray")
    }
    ViewBuilder.addView(highOpenRow, openLabel)

    val openValueRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val openValue = AppCompatTextView(ViewBuilder.getContext(highOpenRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(openValueRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right ml-sm font-number-default")
        applyAutoResize(true)

        vm.highlightViewModel.highlightedOpenFormattedValue
            .subscribe(text())
            .addTo(disposable)
    }
    ViewBuilder.addView(highOpenRow, openValue)
    // Rows are added to the window in build order, and that order is their order in the window's
    // layout: date, spacer, high/open, low/close, spacer, volume, spacer.
    ViewBuilder.addView(window, highOpenRow)

    // 安値・終値
    val lowCloseRow = FlexRowView(ViewBuilder.getContext(window)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        fixedHeight(context.dip(20))
    }

    // The low/close row repeats the high/open row's label, value and spacer pattern.
    val lowLabelRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val lowLabel = AppCompatTextView(ViewBuilder.getContext(lowCloseRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(lowLabelRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setText(R.string.candle_stick_chart_label_low)
        fixedWidth(context.dip(30))
        setStyleClasses("text-2xs text-dark-gray")
    }
    ViewBuilder.addView(lowCloseRow, lowLabel)

    val lowValueRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val lowValue = AppCompatTextView(ViewBuilder.getContext(lowCloseRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(lowValueRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right ml-sm font-number-default")
        applyAutoResize(true)

        vm.highlightViewModel.highlightedLowFormattedValue
            .subscribe(text())
            .addTo(disposable)
    }
    ViewBuilder.addView(lowCloseRow, lowValue)

    val lowCloseSpacer = LGYogaLayout(ViewBuilder.getContext(lowCloseRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        fixedWidth(context.dip(16))
    }
    ViewBuilder.addView(lowCloseRow, lowCloseSpacer)

    val closeLabelRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val closeLabel = AppCompatTextView(ViewBuilder.getContext(lowCloseRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(closeLabelRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setText(R.string.candle_stick_chart_label_close)
        fixedWidth(context.dip(30))
        setStyleClasses("text-2xs text-dark-gray")
    }
    ViewBuilder.addView(lowCloseRow, closeLabel)

    val closeValueRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val closeValue = AppCompatTextView(ViewBuilder.getContext(lowCloseRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(closeValueRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right ml-sm font-number-default")
        applyAutoResize(true)

        vm.highlightViewModel.highlightedCloseFormattedValue
            .subscribe(text())
            .addTo(disposable)
    }
    ViewBuilder.addView(lowCloseRow, closeValue)
    ViewBuilder.addView(window, lowCloseRow)

    // 区切り
    val volumeTopSpacer = LGYogaLayout(ViewBuilder.getContext(window)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        fixedHeight(context.dip(8))
    }
    ViewBuilder.addView(window, volumeTopSpacer)

    // 出来高
    val volumeRow = FlexRowView(ViewBuilder.getContext(window)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        fixedHeight(context.dip(20))
    }

    // The volume label text comes from the view model, not from a string resource. unwrapOrDefault
    // turns the optional into a plain value before it is bound with textWithLayout.
    val volumeLabelRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val volumeLabel = AppCompatTextView(ViewBuilder.getContext(volumeRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(volumeLabelRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setStyleClasses("text-2xs text-dark-gray")

        vm.chartViewModel.observeTradeVolumeLabel(context)
            .unwrapOrDefault()
            .subscribe(textWithLayout())
            .addTo(disposable)
    }
    ViewBuilder.addView(volumeRow, volumeLabel)

    val volumeValueRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val volumeValue = AppCompatTextView(ViewBuilder.getContext(volumeRow)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(volumeValueRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        // Unlike the price rows, the volume row gives its label no fixed width and its value no
        // left margin class, so the label is sized by its text.
        setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right font-number-default")
        applyAutoResize(true)

        vm.highlightViewModel.highlightedFormattedVolume
            .subscribe(text())
            .addTo(disposable)
    }
    ViewBuilder.addView(volumeRow, volumeValue)
    ViewBuilder.addView(window, volumeRow)

    // 区切り
    val bottomSpacer = LGYogaLayout(ViewBuilder.getContext(window)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        fixedHeight(context.dip(8))
    }
    ViewBuilder.addView(window, bottomSpacer)

    // The window's Yoga visibility follows isCandleHighlighted.
    vm.isCandleHighlighted
        .subscribe(window.yogaVisibility())
        .addTo(disposable)

    ViewBuilder.addView(this, window)
}


/**
 * Centres a window of the given width on x, clamps its left edge to the range from 0 to
 * container.width minus width, and writes the result to the Yoga LEFT position. With a container
 * of 1080, a width of 768 and x 600, left is 216; x 100 gives 0, and x 1000 gives 312. If the
 * container is narrower than the window or has width 0, the upper bound is negative and max sets
 * left to 0.
 */
internal fun LGYogaLayout.positionDataWindow(container: LGYogaLayout, x: Float, width: Int) {
    val left =
        max(0f, min(container.width - width.toFloat(), x - (width.toFloat() / 2f)))
    yogaNode().setPosition(YogaEdge.LEFT, left)
}

/**
 * チャートレイアウト
 * 線グラフ
 */
internal fun ViewManager.layoutLineChartView(
    vm: DomesticStockDetailSummaryViewModel,
    synchronizer: ChartSynchronizer,
    chartOffsetXLineToCandle: BehaviorSubject<Float>,
    chartOffsetXCandleToLine: Observable<Float>,
    lineChartOffsetX: BehaviorSubject<Float>,
    barChartOffsetX: Observable<Float>,
    disposable: CompositeDisposable,
    initializer: ((View) -> Unit)?
): LineChartView {
    // Builds the line chart as the counterpart of the candlestick chart, with the same axis, touch
    // and update handling, and fed from lineChartData. It publishes gesture offsets to
    // lineChartOffsetX and chartOffsetXLineToCandle, and it follows barChartOffsetX and
    // chartOffsetXCandleToLine.
    val chart = LineChartView(ViewBuilder.getContext(this))
    chart.apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        applyDomesticStockChart(context, vm)

        xAxis.isEnabled = false
        axisLeft.setMinWidth(65f)
        axisLeft.setMaxWidth(65f)
        setDragYEnabled(false)

        val matrix = viewPortHandler.matrixTouch
        val listener = ChartTouchListener(this, matrix, 3f)
        setOnTouchListener(listener)

        // chartOffsetXLineToCandle is subscribed by both the candlestick chart and the bar chart,
        // so a drag here moves both of them.
        val gestureListener = ChartGestureListener(this)
        gestureListener.offsetX.subscribe(lineChartOffsetX::onNext)
            .addTo(disposable)
        gestureListener.offsetX.subscribe(chartOffsetXLineToCandle::onNext)
            .addTo(disposable)
        setOnChartGestureListener(gestureListener)

        // This sets the synchronizer's sub chart to the line chart. Value selections on this chart
        // go through mainChartSync.
        synchronizer.subChart = this
        setOnChartValueSelectedListener(synchronizer.mainChartSync)

        barChartOffsetX
            .subscribe(this::moveViewToX)
            .addTo(disposable)

        // The candlestick chart and the bar chart both publish into chartOffsetXCandleToLine, so
        // this chart follows drags on either of them.
        chartOffsetXCandleToLine
            .subscribe(this::moveViewToX)
            .addTo(disposable)

        vm.chartViewModel.lineChartData
            .subscribe { data ->
                if (data.data.entryCount == 0) {
                    clear()
                    return@subscribe
                }

                // The bounds match the candlestick chart. For example, count 30 with
                // firstViewCount 60 gives maxIndex 59 and an axis from -0.5 to 59.5.
                val count = data.firstViewCount
                val maxIndex = max(count - 1, data.count - 1)

                xAxis.axisMinimum = -0.5f
                xAxis.axisMaximum = 0.5f + maxIndex
                // Setting the minimum and maximum separately to the same value locks the visible
                // range to firstViewCount slots.
                setVisibleXRangeMinimum(data.firstViewCount.toFloat())
                setVisibleXRangeMaximum(data.firstViewCount.toFloat())

                data.data.applyStyleToAll(context)

                setData(data.data)
                notifyDataSetChanged()
                setupGraphics()

                // Scrolls to the last slot once the new data and bounds are in place.
                moveViewToX(maxIndex.toFloat())

                invalidate()
            }.addTo(disposable)

        // The initializer runs after all wiring and before the chart is attached.
        initializer?.invoke(this)
    }
    ViewBuilder.addView(this, chart)
    return chart
}


/**
 * Chart レイアウト
 * 線グラフのデータ窓
 */
internal fun LGYogaLayout.layoutLineChartDataWindow(
    vm: DomesticStockDetailSummaryViewModel,
    highlightPosition: Observable<RxOptional<Float>>,
    disposable: CompositeDisposable
) {
    // Builds the data window for the line chart, showing the date, the close price and the volume
    // through the row helpers below. It shares the 256dp width, 12dp corner and absolute placement
    // of the candlestick window.
    val windowWidth = context.dip(256)

    val window = LGYogaLayout(ViewBuilder.getContext(this))
    window.yogaNode().setYogaEnabled(true)
    window.applyStyle(null)
    window.setStyleClasses("px-md border border-light bg-default")

    window.mergeStyle { styleContext ->
        setPosition(YogaPositionType.ABSOLUTE)
        setLeft(0)
        setBottom(window.context.dip(-16))
        setCornerRadius(styleContext.dip(12).toFloat())
        setWidth(windowWidth)
    }

    // Re-centres the window on each highlight x, clamped to this layout; empty values are ignored.
    highlightPosition
        .subscribe { x ->
            // グラフ座標x上に表示できるよう左端の座標計算
            x.value?.also { offsetX ->
                window.positionDataWindow(this@layoutLineChartDataWindow, offsetX, windowWidth)
            }
        }.addTo(disposable)

    // 日付
    window.layoutHighlightedDate(vm, disposable)

    // 区切り
    val dateSpacer = LGYogaLayout(ViewBuilder.getContext(window)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        fixedHeight(context.dip(4))
    }
    ViewBuilder.addView(window, dateSpacer)

    // 値段
    window.layoutClosePriceRow(vm, disposable)

    // 出来高
    window.layoutTradeVolumeRow(vm, disposable)

    // 区切り
    val bottomSpacer = LGYogaLayout(ViewBuilder.getContext(window)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        fixedHeight(context.dip(12))
    }
    ViewBuilder.addView(window, bottomSpacer)

    // The window's Yoga visibility follows isLineHighlighted.
    vm.isLineHighlighted
        .subscribe(window.yogaVisibility())
        .addTo(disposable)

    ViewBuilder.addView(this, window)
}


/**
 * チャートレイアウト
 * 出来高の棒グラフ
 */
internal fun ViewManager.layoutBarChartView(
    vm: DomesticStockDetailSummaryViewModel,
    synchronizer: ChartSynchronizer,
    chartOffsetXLineToCandle: Observable<Float>,
    chartOffsetXCandleToLine: BehaviorSubject<Float>,
    priceChartOffset: Observable<Float>,
    barChartOffsetX: BehaviorSubject<Float>,
    disposable: CompositeDisposable
): BarChartView {
    // Builds the 100dp volume bar chart. It registers as the synchronizer's main chart and carries
    // the date x axis. It publishes offsets to barChartOffsetX, which both price charts follow,
    // and to chartOffsetXCandleToLine. It follows chartOffsetXLineToCandle and priceChartOffset.
    val chart = BarChartView(ViewBuilder.getContext(this))
    chart.apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        setupForStockVolume()
        fixedHeight(context.dip(100))

        setDragYEnabled(false)

        // The legend sits at the top, outside the plot area, and holds one custom entry built from
        // the trade volume label.
        legend.isEnabled = true
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.setDrawInside(false)
        legend.textColor =
            context.resolveColor(R.attr.lg_color_dark_gray)

        val matrix = viewPortHandler.matrixTouch
        val listener = ChartTouchListener(this, matrix, 3f)
        setOnTouchListener(listener)

        val gestureListener = ChartGestureListener(this)
        gestureListener.offsetX.subscribe(barChartOffsetX::onNext)
            .addTo(disposable)
        gestureListener.offsetX.subscribe(chartOffsetXCandleToLine::onNext)
            .addTo(disposable)
        setOnChartGestureListener(gestureListener)

        // This registers the bar chart as the main chart. Value selections here go through
        // subChartSync, the counterpart of the price charts' mainChartSync.
        synchronizer.mainChart = this
        setOnChartValueSelectedListener(synchronizer.subChartSync)

        chartOffsetXLineToCandle
            .subscribe(this::moveViewToX)
            .addTo(disposable)

        priceChartOffset
            .subscribe(this::moveViewToX)
            .addTo(disposable)

        // Each new volume label replaces the legend with a single entry. LegendForm.NONE draws no
        // shape, so only the text appears.
        vm.chartViewModel.observeTradeVolumeLabel(context)
            .subscribe { opt ->
                val entry = LegendEntry(opt.value, Legend.LegendForm.NONE, 0f, 0f, null, 0x112233)
                legend.setCustom(listOf(entry))
            }
            .addTo(disposable)

        // The renderer gets vm.chartViewModel together with the viewport, the x axis and the
        // left-axis transformer. The date and price formatters below get the same view model.
        setXAxisRenderer(
            TradingXAxisRenderer(
                vm.chartViewModel,
                viewPortHandler,
                xAxis,
                getTransformer(YAxis.AxisDependency.LEFT)
            )
        )

        xAxis.valueFormatter = DateAxisFormatter(context, vm.chartViewModel)

        axisLeft.valueFormatter =
            PriceAxisFormatter(
                vm.chartViewModel,
                0
            )

        // The update follows the same steps as the price charts: empty data clears the chart;
        // otherwise it sets the bounds, locks the range to firstViewCount slots, applies styling,
        // sets the data and scrolls to the last slot. For firstViewCount 60 and count 120, the
        // axis runs from -0.5 to 119.5.
        vm.chartViewModel.barChartData
            .subscribe { data ->
                if (data.data.entryCount == 0) {
                    clear()
                    return@subscribe
                }

                val count = data.firstViewCount
                val maxIndex = max(count - 1, data.count - 1)

                xAxis.axisMinimum = -0.5f
                xAxis.axisMaximum = 0.5f + maxIndex
                setVisibleXRangeMinimum(data.firstViewCount.toFloat())
                setVisibleXRangeMaximum(data.firstViewCount.toFloat())

                data.data.applyStyleToAll(context)

                setData(data.data)

                notifyDataSetChanged()
                setupGraphics()

                moveViewToX(maxIndex.toFloat())

                invalidate()
            }.addTo(disposable)
    }
    ViewBuilder.addView(this, chart)
    return chart
}

/**
 * Adds the highlighted-date label used by the line chart's data window. The label is 16dp high and
 * is bound with textWithLayout.
 */
@SuppressLint("CheckResult")
private fun ViewManager.layoutHighlightedDate(
    vm: DomesticStockDetailSummaryViewModel,
    subscriptions: CompositeDisposable
) {
    val rule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val dateLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(rule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setStyleClasses("mt-md text-2xs text-dark-gray")
        fixedHeight(context.dip(16))

        vm.highlightedFormattedDate(context)
            .subscribe(textWithLayout())
            .addTo(subscriptions)
    }
    ViewBuilder.addView(this, dateLabel)
}

/**
 * Adds a 20dp row with the close price label on the left and the highlighted value filling the
 * rest of the row, right-aligned.
 */
@SuppressLint("CheckResult")
private fun ViewManager.layoutClosePriceRow(
    vm: DomesticStockDetailSummaryViewModel,
    subscriptions: CompositeDisposable
) {
    val row = FlexRowView(ViewBuilder.getContext(this)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        setStyleClasses("mt-2xs")
        fixedHeight(context.dip(20))
    }

    val labelRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val label = AppCompatTextView(ViewBuilder.getContext(row)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(labelRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setText(R.string.stock_detail_label_close_price)
        setStyleClasses("text-2xs text-dark-gray")
    }
    ViewBuilder.addView(row, label)

    val valueRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val value = AppCompatTextView(ViewBuilder.getContext(row)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(valueRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right font-number-default")
        applyAutoResize(true)

        // The highlighted value goes through mapStringOrDefault before binding, turning the stream
        // into text for textWithLayout.
        vm.highlightViewModel.highlightedFormattedValue
            .mapStringOrDefault("")
            .subscribe(textWithLayout())
            .addTo(subscriptions)
    }
    ViewBuilder.addView(row, value)
    ViewBuilder.addView(this, row)
}

/**
 * Adds the volume row for the line chart window. The label text comes from observeTradeVolumeLabel
 * and the highlighted volume is right-aligned, matching the volume row built inline in the
 * candlestick window.
 */
private fun ViewManager.layoutTradeVolumeRow(
    vm: DomesticStockDetailSummaryViewModel,
    subscriptions: CompositeDisposable
) {
    val row = FlexRowView(ViewBuilder.getContext(this)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(null)
        setStyleClasses("mt-2xs")
        fixedHeight(context.dip(20))
    }

    val labelRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val label = AppCompatTextView(ViewBuilder.getContext(row)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(labelRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setStyleClasses("text-2xs text-dark-gray")

        vm.chartViewModel.observeTradeVolumeLabel(context)
            .unwrapOrDefault()
            .subscribe(textWithLayout())
            .addTo(subscriptions)
    }
    ViewBuilder.addView(row, label)

    val valueRule = combineRules(LabelStyle.baseStyle(), LabelStyle.textStyle(), LabelStyle.boxStyle(), null)
    val value = AppCompatTextView(ViewBuilder.getContext(row)).apply {
        yogaNode().setYogaEnabled(true)
        applyStyle(valueRule)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right font-number-default")
        applyAutoResize(true)

        vm.highlightViewModel.highlightedFormattedVolume
            .subscribe(text())
            .addTo(subscriptions)
    }
    ViewBuilder.addView(row, value)
    ViewBuilder.addView(this, row)
}
