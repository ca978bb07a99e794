/*
 * Builds a chart component: a rounded container holding a ProjectChartView and, drawn over it, a
 * full-size overlay showing a no-data message that follows the view model's noVisibleData stream.
 * createView must run before the lifecycle callbacks fire, because it creates the chart and
 * assigns chartView, which they read. observeViewLifecycle then binds the view model's visibility,
 * data and chart-type streams each time the start callback runs. Chart data is applied as a full
 * replacement while the view model's isResetPending flag is set and as an in-place update
 * otherwise. The destroy callback sets that flag again.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.facebook.yoga.YogaPositionType
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import gesture.PinchEndEvent
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.extensions.isMinuteInterval
import jp.ne.alravel.sasanqua.models.ChartData
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.addDestroyObserver
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.addStartObserver
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnStop
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.OnDestroyObserver
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.OnResumeObserver
import event.ZoomEvent
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.extensions.roundCorners
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle

/**
 * チャートUIコンポーネント。
 * 初期化・チャートスタイル設定・インジケーター設定・データ表示を担当する。
 *
 * @param ViewModel チャート用 ViewModel の型
 */
class PharosChartUI<Owner, ViewModel : PharosChartViewModel>(
    private val config: PharosConfig,
    private val vm: ViewModel,
    private val provider: ChartIndicatorProvider,
    private val isRequestDisallowInterceptTouchEvent: Boolean = false,
) : AnkoComponent<Owner> {

    /**
     * Assigned only in createView. Reading it earlier, for example from a start callback, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chartView: ProjectChartView

    /**
     * Read once in createView after the chart is initialized, so it can adjust the chart on top of
     * the initial setup.
     */
    private var viewConfigurator: ((ProjectChartView) -> Unit)? = null

    /**
     * Called once in createView. Changes in the value it returns are not applied to an already
     * created chart.
     */
    private var scaleProvider: (() -> Double)? = null

    /**
     * Handed to the chart in createView. Assigning it afterwards has no effect on that chart.
     */
    private var pinchEndHandler: ((PinchEndEvent) -> Unit)? = null

    /**
     * Replaced in observeViewLifecycle by a bag tied to the lifecycle's destroy.
     */
    private var subscriptions = CompositeDisposable()

    private val noDataMessageId: Int = R.string.M0003

    override fun createView(ui: AnkoContext<Owner>): StyledFrameLayout {
        val containerStyle = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(containerStyle)
        container.roundCorners()

        val chart = createChartView(AnkoInternals.getContext(container))
        ViewStyler.of(chart).setEnabled(true)
        chart.applyStyle(null)
        // Set before initialize, so the handler is in place as soon as the chart is configured.
        chart.setPinchEndHandler(pinchEndHandler)
        chart.initialize(
            config,
            allIndicatorTypes(),
            vm.applicationPropertyRepository,
            vm.chartSettingService,
            vm.chartIndicatorSettingRepository,
            vm.chartDetailViewType.someValue,
            provider,
        )
        scaleProvider?.let { chart.setScaleX(it()) }
        viewConfigurator?.invoke(chart)
        // The chart stays hidden until chartVisibleSubject emits true.
        chart.visibility = View.INVISIBLE
        // The chart is added before the overlay, so the overlay comes later in the container's
        // child order, which by default is the order in which Android draws children.
        AnkoInternals.addView(container, chart)
        chartView = chart

        // Overlay covering the chart while there is no data to show
        val noDataView = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(noDataView).setEnabled(true)
        noDataView.applyStyle(null)
        noDataView.applyClasses("justify-center items-center")
        // Absolute positioning with all four edges at 0 stretches the overlay over the whole
        // container. The opaque background then hides the chart beneath it.
        noDataView.mergeStyle {
            position = YogaPositionType.ABSOLUTE
            top = 0
            left = 0
            right = 0
            bottom = 0
            backgroundColorAttr = R.attr.lg_color_background
        }

        val message = StringResources.formatMessage(noDataView.context, noDataMessageId)

        val baseStyle = combineStyles(LabelStyle.base, null)
        val labelStyle = combineStyles(LabelStyle.regular, LabelStyle.size9, LabelStyle.colorSecondary, baseStyle)
        val label = AppCompatTextView(AnkoInternals.getContext(noDataView))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = message
        label.mergeStyle {
            textAlignment = 1
        }
        AnkoInternals.addView(noDataView, label)

        // The overlay is shown or hidden with the value of noVisibleData, through its yoga
        // visibility.
        vm.noVisibleData.subscribe(noDataView.yogaVisibility()).addTo(subscriptions)
        AnkoInternals.addView(container, noDataView)
        AnkoInternals.addView(ui, container)
        return container
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Disposing the current bag first means a repeated call does not leave the earlier
        // subscriptions running.
        subscriptions.dispose()
        subscriptions = lifecycle.disposeOnDestroy()

        lifecycle.addStartObserver {
            // Each run of this callback gets a fresh bag, so the three subscriptions below are
            // bound once per start.
            val startSubscriptions = lifecycle.disposeOnStop()
            chartView.setLastRateLineVisble(config.showPresentValueLine)

            vm.chartVisibleSubject
                    .subscribe { visible ->
                        if (visible) showChart() else hideChart()
                    }
                .addTo(startSubscriptions)

            vm.chartDataSubject
                    .subscribe { optional ->
                        optional.value?.let { value ->
                            // A pending reset replaces the whole data set; otherwise the chart is updated in place
                            if (vm.isResetPending) {
                                setChartDataAndIntraday(value)
                                vm.showChart()
                                // The reset is consumed only by data with bars. For example, 0
                                // bars leaves the flag true, so the next payload, say with 120
                                // bars, is again a full set. After that, payloads go through
                                // renderChart.
                                vm.isResetPending = value.bars.isNullOrEmpty()
                            } else {
                                renderChart(value)
                            }
                        }
                    }
                .addTo(startSubscriptions)

            // Each emission replaces the chart type directly, with no check against the current
            // type.
            vm.chartTypeSubject
                    .subscribe { chartType ->
                        chartView.chartType = chartType
                    }
                .addTo(startSubscriptions)
        }

        lifecycle.addDestroyObserver {
            // This makes the first data after the view is rebuilt replace the whole data set
            // instead of updating in place.
            vm.isResetPending = true
        }
    }

    private fun createChartView(context: Context): ProjectChartView {
        // The touch-interception flag comes from the constructor and cannot change for this chart.
        return ProjectChartView(context, isRequestDisallowInterceptTouchEvent)
    }

    private fun setChartDataAndIntraday(data: ChartData) {
        chartView.setChartData(data)
        // If the interval subject has no current value, the intraday flag keeps whatever it was
        // set to before.
        vm.intervalTypeSubject.currentOptionalValue?.let { type ->
            chartView.setIsIntradayChart(type.isMinuteInterval())
        }
    }

    private fun hideChart() {
        // INVISIBLE, unlike GONE, keeps the chart measured and laid out while it is hidden.
        chartView.visibility = View.INVISIBLE
    }

    private fun showChart() {
        chartView.visibility = View.VISIBLE
    }

    private fun renderChart(data: ChartData) {
        // Used for every payload once the pending reset has been consumed.
        chartView.applyChartData(data)
    }

    private fun allIndicatorTypes(): List<IndicatorType> {
        // All 20 indicator types are passed to initialize. A new list is built on each call.
        return listOf(
            IndicatorType.MA,
            IndicatorType.BOLLINGER,
            IndicatorType.RSI,
            IndicatorType.MACD,
            IndicatorType.SLOW_STOCHASTICS,
            IndicatorType.DMI,
            IndicatorType.ICHIMOKU,
            IndicatorType.VOLUME,
            IndicatorType.PSYCHOLOGICAL,
            IndicatorType.HV,
            IndicatorType.ENVELOPE,
            IndicatorType.MARGIN_BALANCE,
            IndicatorType.EMA,
            IndicatorType.VWAP,
            IndicatorType.VOLATILITY,
            IndicatorType.VAP,
            IndicatorType.PARABOLIC,
            IndicatorType.MADR,
            IndicatorType.MMA,
            IndicatorType.RCI,
        )
    }
}

/**
 * The block runs on onViewResumed, so it can run more than once during a single lifecycle.
 */
private fun Lifecycle.addStartObserver(block: () -> Unit) =
    addStartObserver(object : OnResumeObserver { override fun onViewResumed() { block() } })

/**
 * Adapts a lambda into an OnDestroyObserver so the callers can pass plain blocks.
 */
private fun Lifecycle.addDestroyObserver(block: () -> Unit) =
    addDestroyObserver(object : OnDestroyObserver { override fun onDestroy() { block() } })

/** A zoom without an event has nothing to hand on to a pinch-end handler. */
private fun ProjectChartView.setPinchEndHandler(handler: ((PinchEndEvent) -> Unit)?) {
    // A null handler clears the chart's handler instead of installing a wrapper.
    pinchEndHandler = handler?.let { h -> { event: ZoomEvent? -> event?.let(h) } }
}
