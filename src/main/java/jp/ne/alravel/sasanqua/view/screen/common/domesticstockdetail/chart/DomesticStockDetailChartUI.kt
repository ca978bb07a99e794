/*
 * Builds a domestic stock chart screen with two parts: a chart component that fills the upper
 * space, and a fixed-height footer toolbar with an interval picker, a chart type toggle, an expand
 * button and a settings button. Toolbar taps go to presenter methods. The view model's interval
 * model and chart-type streams drive what the toolbar shows. The chart component is created lazily
 * and shared by createView, which embeds it, and bindLifecycle, which gives it the lifecycle, so
 * whichever runs first creates it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.chart

import io.reactivex.rxkotlin.addTo
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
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
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgPicker
import org.jetbrains.anko.DimensionUtils

/**
 * Reads sub-models and streams from vm and routes each toolbar tap to a presenter method;
 * visibility subscriptions go into the inherited disposables.
 */
class DomesticStockDetailChartUI(
    private val vm: DomesticStockDetailChartViewModel,
    private val presenter: DomesticStockDetailChartPresenter
) : LifecycleDisposables() {

    /**
     * Created on first access over vm.chartViewModel, which is the same model whose chart type
     * feeds vm.isCandleChart and vm.isLineChart, so the toggle buttons track this chart.
     */
    private val chartComponent by lazy {
        PharosChartUI<Any, PharosChartViewModel>(
            DefaultPharosConfig(),
            vm.chartViewModel,
            DefaultIndicatorProvider(),
            true
        )
    }

    /**
     * An extension on ViewManager, so the finished footer attaches to whatever receiver calls it
     * (the root frame in createView); ui is needed only so the picker can register its show
     * action.
     */
    private fun ViewManager.layoutBottomArea(ui: AnkoContext<Any>) {
        val bottomArea = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(bottomArea).setEnabled(true)
        bottomArea.applyStyle(null)
        // A zero-width top border plus padding separates the footer from the chart above it.
        bottomArea.applyClasses("px-md py-md mt-3xs border-t-0.5 border-light")
        // Fixed height (72 through DimensionUtils.dip) keeps the chart above it from taking the footer's
        // space.
        bottomArea.setHeight(DimensionUtils.dip(bottomArea.context, 72))

        // A row holding, from the start: interval picker, chart type toggle, expand, settings,
        // then a growing spacer.
        val toolbar = FlexRowView(AnkoInternals.getContext(bottomArea))
        ViewStyler.of(toolbar).setEnabled(true)
        toolbar.applyStyle(null)
        toolbar.applyClasses("flex-grow items-center mb-md")

        // The picker is fixed at 92 dip wide; id must be assigned before registerShowPicker,
        // because that id is what gets registered with ui.
        toolbar.lgPicker(vm.intervalViewModel, ::createSmallPickerPrimaryLabelButton) {
            mergeStyle { width = DimensionUtils.dip(it, 92) }
            id = R.id.stock_chart_detail_interval_picker
            registerShowPicker(ui, id)
        }

        // Only one of the two chart type buttons is visible at a time
        val chartTypeToggle = LgView(AnkoInternals.getContext(toolbar))
        ViewStyler.of(chartTypeToggle).setEnabled(true)
        chartTypeToggle.applyStyle(null)
        chartTypeToggle.applyClasses("ml-md")

        // Shown while the line chart is active
        val candleButton = MaskedRippleFrameLayout(AnkoInternals.getContext(chartTypeToggle))
        ViewStyler.of(candleButton).setEnabled(true)
        candleButton.applyStyle(null)
        val candleIconStyle = styleRuleOf(LabelStyle.size5, LabelStyle.primary, LabelStyle.normal, null)
        val candleIcon = AppCompatTextView(AnkoInternals.getContext(candleButton))
        ViewStyler.of(candleIcon).setEnabled(true)
        candleIcon.applyStyle(candleIconStyle)
        candleIcon.isHorizontalScrollBarEnabled = false
        candleIcon.isVerticalScrollBarEnabled = false
        candleIcon.applyClasses("text-xl text-primary")
        AnkoInternals.addView(candleButton, candleIcon)
        candleIcon.setIconicsText("{SS_CANDLESTICK}")
        candleButton.setExclusiveOnClick { presenter.selectCandleChartType() }
        // Visibility follows vm.isLineChart, and the subscription is added to the inherited
        // disposables.
        vm.isLineChart.subscribe(candleButton.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(chartTypeToggle, candleButton)

        // Shown while the candlestick chart is active
        val lineButton = MaskedRippleFrameLayout(AnkoInternals.getContext(chartTypeToggle))
        ViewStyler.of(lineButton).setEnabled(true)
        lineButton.applyStyle(null)
        val lineIconStyle = styleRuleOf(LabelStyle.size5, LabelStyle.primary, LabelStyle.normal, null)
        val lineIcon = AppCompatTextView(AnkoInternals.getContext(lineButton))
        ViewStyler.of(lineIcon).setEnabled(true)
        lineIcon.applyStyle(lineIconStyle)
        lineIcon.isHorizontalScrollBarEnabled = false
        lineIcon.isVerticalScrollBarEnabled = false
        lineIcon.applyClasses("text-xl text-primary")
        AnkoInternals.addView(lineButton, lineIcon)
        lineIcon.setIconicsText("{SS_CHART}")
        lineButton.setExclusiveOnClick { presenter.selectLineChartType() }
        // Mirrors the candle binding; if the chart type is neither candle nor line, both streams
        // emit false and both toggle buttons are hidden.
        vm.isCandleChart.subscribe(lineButton.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(chartTypeToggle, lineButton)
        AnkoInternals.addView(toolbar, chartTypeToggle)

        val expandButton = MaskedRippleFrameLayout(AnkoInternals.getContext(toolbar))
        ViewStyler.of(expandButton).setEnabled(true)
        expandButton.applyStyle(null)
        expandButton.applyClasses("ml-md")
        val expandIconStyle = styleRuleOf(LabelStyle.size5, LabelStyle.primary, LabelStyle.normal, null)
        val expandIcon = AppCompatTextView(AnkoInternals.getContext(expandButton))
        ViewStyler.of(expandIcon).setEnabled(true)
        expandIcon.applyStyle(expandIconStyle)
        expandIcon.isHorizontalScrollBarEnabled = false
        expandIcon.isVerticalScrollBarEnabled = false
        expandIcon.applyClasses("text-xl text-primary")
        AnkoInternals.addView(expandButton, expandIcon)
        expandIcon.setIconicsText("{SS_EXPAND}")
        expandButton.setExclusiveOnClick { presenter.showStockDetailModal() }
        AnkoInternals.addView(toolbar, expandButton)

        val settingButton = MaskedRippleFrameLayout(AnkoInternals.getContext(toolbar))
        ViewStyler.of(settingButton).setEnabled(true)
        settingButton.applyStyle(null)
        settingButton.applyClasses("ml-md")
        val settingIconStyle = styleRuleOf(LabelStyle.size5, LabelStyle.primary, LabelStyle.normal, null)
        val settingIcon = AppCompatTextView(AnkoInternals.getContext(settingButton))
        ViewStyler.of(settingIcon).setEnabled(true)
        settingIcon.applyStyle(settingIconStyle)
        settingIcon.isHorizontalScrollBarEnabled = false
        settingIcon.isVerticalScrollBarEnabled = false
        settingIcon.applyClasses("text-xl text-primary")
        AnkoInternals.addView(settingButton, settingIcon)
        settingIcon.setIconicsText("{SS_CHART_SETTING}")
        settingButton.setExclusiveOnClick { presenter.showChartSettingModal() }
        AnkoInternals.addView(toolbar, settingButton)

        // The trailing flex-grow spacer takes the leftover row width, which keeps the buttons
        // packed toward the start.
        val spacer = LgView(AnkoInternals.getContext(toolbar))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.applyStyle(null)
        spacer.applyClasses("flex-grow")
        AnkoInternals.addView(toolbar, spacer)

        AnkoInternals.addView(bottomArea, toolbar)
        // The footer is attached only after all of its children are in place; here this is the
        // receiver, so it lands in the root built by createView.
        AnkoInternals.addView(this, bottomArea)
    }

    /**
     * The base class handles the lifecycle first, then the chart component gets it; touching
     * chartComponent here creates it if createView has not already done so.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        super.bindLifecycle(lifecycle)

        chartComponent.observeViewLifecycle(lifecycle)
    }

    /**
     * The root holds the chart first and the footer second; the chart's flex-grow with a zero
     * basis lets it take all the space the 72 dip footer leaves.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val containerStyle = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(containerStyle)
        root.applyClasses("flex-grow")

        val chartView = UiContainerView(AnkoInternals.getContext(root), chartComponent)
        ViewStyler.of(chartView).setEnabled(true)
        chartView.applyClasses("flex-grow flex-basis-0")
        chartView.setMarginTop(DimensionUtils.dip(chartView.context, 2))
        AnkoInternals.addView(root, chartView)

        root.layoutBottomArea(ui)
        // The root is added to ui and also returned to the caller.
        AnkoInternals.addView(ui, root)
        return root
    }
}
