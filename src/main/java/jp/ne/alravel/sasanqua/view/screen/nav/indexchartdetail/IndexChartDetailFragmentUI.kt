/*
 * Builds the index chart detail screen as a vertical stack: an index price header with a loading
 * overlay, a chart that fills the remaining height, and a fixed-height bottom bar holding an
 * exchange comment, an interval picker, chart-type toggles and buttons for rotation and settings.
 * Values from IndexChartDetailViewModel reach the views through Rx subscriptions, all collected
 * into the inherited `disposable`. Taps go to IndexChartDetailPresenter. The chart component is
 * created lazily and shared between lifecycle binding and view creation, so both always see the
 * same instance.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.widget.text
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.chart.DefaultPharosConfig
import jp.ne.alravel.sasanqua.view.components.chart.IndicatorListProvider
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartUI
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartViewModel
import jp.ne.alravel.sasanqua.view.components.createSmallPickerPrimaryLabelButton
import jp.ne.alravel.sasanqua.view.components.index.layoutIndexPrice
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgPicker

/**
 * Acts as the screen's UI builder and toolbar listener; it only reads state from `vm` and sends
 * user actions to `presenter`, never changing the view model itself.
 */
open class IndexChartDetailFragmentUI (
    private val vm: IndexChartDetailViewModel,
    private val presenter: IndexChartDetailPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Built on first access to `chart`, whether that is in bindLifecycle or in createView; its
     * chart view model and indicator provider share the same `vm.chartViewModel`.
     */
    private val _chartComponent: PharosChartUI<BaseRelativeView, PharosChartViewModel> by lazy {
        PharosChartUI<BaseRelativeView, PharosChartViewModel>(
            DefaultPharosConfig(),
            vm.chartViewModel,
            IndicatorListProvider(vm.chartViewModel)
        )
    }

    /**
     * Exposes the one lazily built chart, so callers get the same component that createView places
     * on screen.
     */
    val chart: PharosChartUI<BaseRelativeView, PharosChartViewModel>
        get() = _chartComponent

    /**
     * The base binding runs first; then the chart component is given the same lifecycle so it can
     * follow the view's lifecycle.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        super.bindLifecycle(lifecycle)
        chart.observeViewLifecycle(lifecycle)
    }

    /**
     * Hands toolbar setup to the owning fragment's closable-modal customisation; nothing else is
     * added to the toolbar here.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar)
    }

    /**
     * Each child is fully styled before it is added to its parent, and the root frame is added to
     * `ui` only at the end. The order of addView calls sets the top-to-bottom order: price area,
     * chart, bottom bar.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val containerRule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(frame).setFlag(true)
        frame.applyRule(containerRule)

        val priceArea = LgView(ViewBuilder.getContext(frame))
        ViewStyler.of(priceArea).setFlag(true)
        priceArea.applyRule(null)
        // Price bindings are registered on this UI's `disposable`, so they share its lifetime with
        // the other subscriptions here.
        priceArea.layoutIndexPrice(vm.indexInfo, disposable)

        val loadingView = LoadingView(ViewBuilder.getContext(priceArea), LoadingViewUI())
        ViewStyler.of(loadingView).setFlag(true)
        loadingView.applyRule(null)
        // The flag is looked up by key and may be null; in that case nothing is subscribed and the
        // loading view keeps its initial state. Each emitted boolean is pushed into
        // `loadingVisible`.
        getBooleanFlag(ui, "IndexChartDetailPresenter:refreshSubscribeKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposable)
        ViewBuilder.addView(priceArea, loadingView)
        // The loading view goes inside the price area, so it covers only the header and not the
        // chart.
        ViewBuilder.addView(frame, priceArea)

        val chartUi = chart
        val chartContainer = UiContainerView(ViewBuilder.getContext(frame), chartUi)
        ViewStyler.of(chartContainer).setFlag(true)
        // A zero flex basis with grow lets the chart take all height left over after the price
        // area and the 72 dp bottom bar.
        chartContainer.applyClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(frame, chartContainer)

        // Added after the chart container, so the bottom bar sits below it.
        frame.layoutBottomArea(ui)
        ViewBuilder.addView(ui, frame)
        return frame
    }

    /**
     * Written as a ViewManager extension so that `this` is the parent frame that receives the
     * finished bottom bar at the end.
     */
    private fun ViewManager.layoutBottomArea(ui: UiContext<Any>) {
        val bottomArea = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(bottomArea).setFlag(true)
        bottomArea.applyRule(null)
        bottomArea.applyClasses("px-md py-md mt-3xs justify-center border-t-0.5 border-light")

        // Fixed height converted from dp to pixels by screen density; for example, 72 dp at
        // density 2.0 gives 144 px.
        bottomArea.setHeight2(bottomArea.context.dip(72))

        val commentArea = LgView(ViewBuilder.getContext(bottomArea))
        ViewStyler.of(commentArea).setFlag(true)
        commentArea.applyRule(null)
        // Absolute positioning takes the comment out of the flex flow: it sits 10 dp from the
        // right and 3 dp from the top, over the control row, without moving the controls.
        commentArea.mergeStyle {
            position = YogaPositionType.ABSOLUTE
            right = it.dip(10)
            top = it.dip(3)
        }
        val commentRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val commentText = AppCompatTextView(ViewBuilder.getContext(commentArea))
        ViewStyler.of(commentText).setFlag(true)
        commentText.applyRule(commentRule)
        commentText.isHorizontalScrollBarEnabled = false
        commentText.isVerticalScrollBarEnabled = false
        commentText.applyClasses("text-dark-gray text-3xs")
        // The comment text depends on the context passed in, and each emission replaces the
        // label's text.
        vm.exchangeComment(commentText.context)
            .subscribe(commentText.text())
            .addTo(disposable)
        ViewBuilder.addView(commentArea, commentText)
        ViewBuilder.addView(bottomArea, commentArea)

        val controlRow = FlexRowView(ViewBuilder.getContext(bottomArea))
        ViewStyler.of(controlRow).setFlag(true)
        controlRow.applyRule(null)
        controlRow.applyClasses("flex-grow items-center")

        // region select interval
        controlRow.lgPicker(vm.intervalSelect, ::createSmallPickerPrimaryLabelButton) {
            // Fixes the picker at 92 dp wide so the buttons after it start at a stable offset.
            mergeStyle {
                width = it.dip(92)
            }
            // The id must be set before registerShowPicker, because registration is keyed by this
            // id.
            id = R.id.stock_chart_detail_interval_picker
            registerShowPicker(ui, id)
        }
        // endregion

        val chartTypeArea = LgView(ViewBuilder.getContext(controlRow))
        ViewStyler.of(chartTypeArea).setFlag(true)
        chartTypeArea.applyRule(null)
        chartTypeArea.applyClasses("ml-md")

        // region candle chart
        val candleButton = MaskedRippleFrameLayout(ViewBuilder.getContext(chartTypeArea))
        ViewStyler.of(candleButton).setFlag(true)
        candleButton.applyRule(null)
        val candleTextStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val candleIcon = AppCompatTextView(ViewBuilder.getContext(candleButton))
        ViewStyler.of(candleIcon).setFlag(true)
        candleIcon.applyRule(candleTextStyle)
        candleIcon.isHorizontalScrollBarEnabled = false
        candleIcon.isVerticalScrollBarEnabled = false
        candleIcon.applyClasses("text-xl text-primary")
        ViewBuilder.addView(candleButton, candleIcon)
        candleIcon.setIconicsText("{SS_CANDLESTICK}")
        // A tap only asks the presenter to switch; the button's visibility changes only when the
        // view model emits a new state.
        candleButton.setExclusiveOnClick { presenter.setCandleChart() }

        // The candle button follows isLineChart and the line button follows isCandleChart, so each
        // toggle is tied to the state of the other chart type.
        vm.isLineChart
            .subscribe(candleButton.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(chartTypeArea, candleButton)
        // endregion

        // region line chart
        val lineButton = MaskedRippleFrameLayout(ViewBuilder.getContext(chartTypeArea))
        ViewStyler.of(lineButton).setFlag(true)
        lineButton.applyRule(null)
        val lineTextStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val lineIcon = AppCompatTextView(ViewBuilder.getContext(lineButton))
        ViewStyler.of(lineIcon).setFlag(true)
        lineIcon.applyRule(lineTextStyle)
        lineIcon.isHorizontalScrollBarEnabled = false
        lineIcon.isVerticalScrollBarEnabled = false
        lineIcon.applyClasses("text-xl text-primary")
        ViewBuilder.addView(lineButton, lineIcon)
        lineIcon.setIconicsText("{SS_CHART}")
        // Mirrors the candle button: taps call presenter.setLineChart, and visibility is driven by
        // isCandleChart below.
        lineButton.setExclusiveOnClick { presenter.setLineChart() }

        vm.isCandleChart
            .subscribe(lineButton.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(chartTypeArea, lineButton)
        // endregion

        ViewBuilder.addView(controlRow, chartTypeArea)

        // region screen rotate
        val rotateButton = MaskedRippleFrameLayout(ViewBuilder.getContext(controlRow))
        ViewStyler.of(rotateButton).setFlag(true)
        rotateButton.applyRule(null)
        rotateButton.applyClasses("ml-md")

        val rotateTextStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val rotateIcon = AppCompatTextView(ViewBuilder.getContext(rotateButton))
        ViewStyler.of(rotateIcon).setFlag(true)
        rotateIcon.applyRule(rotateTextStyle)
        rotateIcon.isHorizontalScrollBarEnabled = false
        rotateIcon.isVerticalScrollBarEnabled = false
        rotateIcon.applyClasses("text-xl text-primary")
        ViewBuilder.addView(rotateButton, rotateIcon)
        rotateIcon.setIconicsText("{SS_TO_HORIZONTAL}")
        // The fragment activity is looked up from `ui` at tap time, not while the layout is being
        // built.
        rotateButton.setExclusiveOnClick { presenter.showLandscapeDetail(ui.getFragmentActivity()) }
        ViewBuilder.addView(controlRow, rotateButton)
        // endregion

        // region open chart setting
        val settingButton = MaskedRippleFrameLayout(ViewBuilder.getContext(controlRow))
        ViewStyler.of(settingButton).setFlag(true)
        settingButton.applyRule(null)
        settingButton.applyClasses("ml-md")

        val settingTextStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val settingIcon = AppCompatTextView(ViewBuilder.getContext(settingButton))
        ViewStyler.of(settingIcon).setFlag(true)
        settingIcon.applyRule(settingTextStyle)
        settingIcon.isHorizontalScrollBarEnabled = false
        settingIcon.isVerticalScrollBarEnabled = false
        settingIcon.applyClasses("text-xl text-primary")
        ViewBuilder.addView(settingButton, settingIcon)
        settingIcon.setIconicsText("{SS_CHART_SETTING}")
        // Opens chart settings through the presenter; unlike the chart-type buttons, this button
        // has no visibility binding.
        settingButton.setExclusiveOnClick { presenter.showChartSettings() }
        ViewBuilder.addView(controlRow, settingButton)
        // endregion

        ViewBuilder.addView(bottomArea, controlRow)
        // Attached last, after all of its children are in place, to the frame this extension was
        // called on.
        ViewBuilder.addView(this, bottomArea)
    }
}
