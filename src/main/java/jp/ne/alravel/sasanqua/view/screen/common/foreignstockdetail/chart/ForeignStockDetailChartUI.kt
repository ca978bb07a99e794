/*
 * Builds a chart panel in which a shared chart component fills the space above a fixed-height
 * bottom toolbar. The toolbar holds an interval picker bound to the view model and a pair of
 * chart-type buttons whose visibility follows the view model's chart-type streams. It also holds
 * expand and settings buttons that pass taps to the presenter. One lazily created chart component
 * is placed in the view by createView and tied to the lifecycle by bindLifecycle, so both calls
 * act on the same instance. Subscriptions made while building the toolbar are added to the
 * inherited disposable container.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.chart

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.chart.DefaultIndicatorProvider
import jp.ne.alravel.sasanqua.view.components.chart.DefaultPharosConfig
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartUI
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartViewModel
import jp.ne.alravel.sasanqua.view.components.createSmallPickerPrimaryLabelButton
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgPicker

class ForeignStockDetailChartUI(
    private val vm: ForeignStockDetailChartViewModel,
    private val presenter: ForeignStockDetailChartPresenter
) :
    LifecycleDisposables() {
    /**
     * Creates the container, adds the chart first and the bottom toolbar second, then attaches the
     * container to the given context and returns that same container.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer()
        val container = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(rule)
        container.applyStyleClasses("flex-grow")
        // This first access creates the lazy chart component, and flex-grow with a zero basis lets
        // it stretch into the space the toolbar leaves.
        val chartView = UiContainerView(AnkoInternals.getContext(container), chartComponent)
        ViewStyler.of(chartView).setEnabled(true)
        chartView.applyStyleClasses("flex-grow flex-basis-0")
        chartView.setMarginTop(chartView.context.dip(2))
        AnkoInternals.addView(container, chartView)
        // Called with the container as receiver, so the toolbar is added after the chart and
        // follows it.
        container.layoutBottomArea(ui)
        AnkoInternals.addView(ui, container)
        return container
    }

    /**
     * Runs the base implementation first, then hands the same lifecycle to the chart component so
     * it observes the view's lifecycle.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        super.bindLifecycle(lifecycle)
        chartComponent.observeViewLifecycle(lifecycle)
    }

    /**
     * Lazy, so createView and bindLifecycle share one instance whichever runs first; it is built
     * from the chart view model exposed by vm, with default config and indicators.
     */
    private val chartComponent: PharosChartUI<BaseRelativeView, PharosChartViewModel> by lazy {
        PharosChartUI(
            config = DefaultPharosConfig(),
            vm = vm.chartViewModel,
            provider = DefaultIndicatorProvider()
        )
    }

    /**
     * Extension on ViewManager, so the toolbar is built for whichever parent it is called on and
     * is added to that parent as the last step.
     */
    private fun ViewManager.layoutBottomArea(ui: AnkoContext<Any>) {
        val bottomArea = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(bottomArea).setEnabled(true)
        bottomArea.applyStyle(null)
        bottomArea.applyStyleClasses("px-md py-md mt-3xs border-t-0.5 border-light")
        // Fixed toolbar height of 72dp, converted to pixels for the current density.
        bottomArea.setHeight2(bottomArea.context.dip(72))

        val buttonRow = FlexRowView(AnkoInternals.getContext(bottomArea))
        ViewStyler.of(buttonRow).setEnabled(true)
        buttonRow.applyStyle(null)
        buttonRow.applyStyleClasses("flex-grow items-center mb-md")
        // The picker lists IntervalType values through vm.intervalSelectViewModel and draws its
        // trigger with the small primary label button factory.
        buttonRow.lgPicker(
            vm.intervalSelectViewModel,
            ::createSmallPickerPrimaryLabelButton
        ) {
            mergeStyle { width = it.dip(92) }
            id = R.id.stock_chart_detail_interval_picker
            // Uses the id assigned just above, so that assignment must come before this call.
            registerShowPicker(ui, id)
        }

        // Only one of the two chart type buttons is visible, depending on the current chart type
        val chartTypeButtons = LgView(AnkoInternals.getContext(buttonRow))
        ViewStyler.of(chartTypeButtons).setEnabled(true)
        chartTypeButtons.applyStyle(null)
        chartTypeButtons.applyStyleClasses("ml-md")

        val candleButton = MaskedRippleFrameLayout(AnkoInternals.getContext(chartTypeButtons))
        ViewStyler.of(candleButton).setEnabled(true)
        candleButton.applyStyle(null)
        val candleIconRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.textColor(), null)
        val candleIcon = AppCompatTextView(AnkoInternals.getContext(candleButton))
        ViewStyler.of(candleIcon).setEnabled(true)
        candleIcon.applyStyle(candleIconRule)
        candleIcon.isHorizontalScrollBarEnabled = false
        candleIcon.isVerticalScrollBarEnabled = false
        candleIcon.applyStyleClasses("text-xl text-primary")
        AnkoInternals.addView(candleButton, candleIcon)
        candleIcon.setIconicsText("{SS_CANDLESTICK}")
        candleButton.setExclusiveOnClick {
            presenter.onCandleClicked()
        }
        // Candle button visibility is driven by isLineChart, which is chartTypeSubject mapped to
        // type == LINE; the subscription is added to the inherited disposable.
        vm.isLineChart
            .subscribe(candleButton.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(chartTypeButtons, candleButton)

        val lineButton = MaskedRippleFrameLayout(AnkoInternals.getContext(chartTypeButtons))
        ViewStyler.of(lineButton).setEnabled(true)
        lineButton.applyStyle(null)
        val lineIconRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.textColor(), null)
        val lineIcon = AppCompatTextView(AnkoInternals.getContext(lineButton))
        ViewStyler.of(lineIcon).setEnabled(true)
        lineIcon.applyStyle(lineIconRule)
        lineIcon.isHorizontalScrollBarEnabled = false
        lineIcon.isVerticalScrollBarEnabled = false
        lineIcon.applyStyleClasses("text-xl text-primary")
        AnkoInternals.addView(lineButton, lineIcon)
        lineIcon.setIconicsText("{SS_CHART}")
        lineButton.setExclusiveOnClick {
            presenter.onLineClicked()
        }
        // Mirror of the candle case: the line button follows isCandleChart. For example, type LINE
        // gives isLineChart true and isCandleChart false, so only the candle button's stream is
        // true.
        vm.isCandleChart
            .subscribe(lineButton.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(chartTypeButtons, lineButton)
        AnkoInternals.addView(buttonRow, chartTypeButtons)

        // The expand and settings buttons are siblings of the chart-type group, each with its own
        // ml-md margin; their taps open the chart detail or the chart settings through the
        // presenter.
        val expandButton = MaskedRippleFrameLayout(AnkoInternals.getContext(buttonRow))
        ViewStyler.of(expandButton).setEnabled(true)
        expandButton.applyStyle(null)
        expandButton.applyStyleClasses("ml-md")
        val expandIconRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.textColor(), null)
        val expandIcon = AppCompatTextView(AnkoInternals.getContext(expandButton))
        ViewStyler.of(expandIcon).setEnabled(true)
        expandIcon.applyStyle(expandIconRule)
        expandIcon.isHorizontalScrollBarEnabled = false
        expandIcon.isVerticalScrollBarEnabled = false
        expandIcon.applyStyleClasses("text-xl text-primary")
        AnkoInternals.addView(expandButton, expandIcon)
        expandIcon.setIconicsText("{SS_EXPAND}")
        expandButton.setExclusiveOnClick {
            presenter.openChartDetail()
        }
        AnkoInternals.addView(buttonRow, expandButton)

        val settingButton = MaskedRippleFrameLayout(AnkoInternals.getContext(buttonRow))
        ViewStyler.of(settingButton).setEnabled(true)
        settingButton.applyStyle(null)
        settingButton.applyStyleClasses("ml-md")
        val settingIconRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.textColor(), null)
        val settingIcon = AppCompatTextView(AnkoInternals.getContext(settingButton))
        ViewStyler.of(settingIcon).setEnabled(true)
        settingIcon.applyStyle(settingIconRule)
        settingIcon.isHorizontalScrollBarEnabled = false
        settingIcon.isVerticalScrollBarEnabled = false
        settingIcon.applyStyleClasses("text-xl text-primary")
        AnkoInternals.addView(settingButton, settingIcon)
        settingIcon.setIconicsText("{SS_CHART_SETTING}")
        settingButton.setExclusiveOnClick {
            presenter.openChartSettings()
        }
        AnkoInternals.addView(buttonRow, settingButton)

        // This trailing flex-grow spacer takes the leftover row width, so the picker and buttons
        // stay packed at the start of the row.
        val spacer = LgView(AnkoInternals.getContext(buttonRow))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.applyStyle(null)
        spacer.applyStyleClasses("flex-grow")
        AnkoInternals.addView(buttonRow, spacer)

        AnkoInternals.addView(bottomArea, buttonRow)
        // Adds the finished toolbar to the receiver, which is the container from createView.
        AnkoInternals.addView(this, bottomArea)
    }
}
