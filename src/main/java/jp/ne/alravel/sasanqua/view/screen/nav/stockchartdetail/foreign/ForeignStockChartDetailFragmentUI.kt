/*
 * Builds the view tree for a foreign stock chart detail screen: a price header, a chart that fills
 * the free height, and a fixed bottom row of controls. createView adds these to a root frame in
 * that order, and the insertion order is the top-to-bottom order on screen. Button taps go to the
 * presenter. The view model's streams drive which chart-type buttons and the order button are
 * visible, and those subscriptions are collected in `disposable`. The lazily built chart component
 * is shared by createView and bindLifecycle, so both work on one instance.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.foreign

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.ForeignStockPriceAreaViewStyle
import jp.ne.alravel.sasanqua.view.components.foreignStockPriceInfoArea as bindPriceArea
import jp.ne.alravel.sasanqua.view.components.createSmallPickerPrimaryLabelButton
import jp.ne.alravel.sasanqua.view.components.chart.DefaultIndicatorProvider
import jp.ne.alravel.sasanqua.view.components.chart.DefaultPharosConfig
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartUI
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartViewModel
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgPicker
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewDslInternals
import org.jetbrains.anko.dip
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

/**
 * Screen UI that turns the view model's streams into view state and forwards user actions to the
 * presenter; it does not change the view model itself.
 */
open class ForeignStockChartDetailFragmentUI(
    private val vm: ForeignStockChartDetailViewModel,
    private val presenter: ForeignStockChartDetailPresenter
) : LifecycleDisposables(), NavigationToolbarListener {
    /**
     * Lazy, so whichever of createView or bindLifecycle touches it first creates the single
     * instance that the other then reuses.
     */
    val chartComponent: PharosChartUI<BaseRelativeView, PharosChartViewModel> by lazy {
        PharosChartUI(
            DefaultPharosConfig(),
            vm.chartViewModel,
            DefaultIndicatorProvider()
        )
    }

    /**
     * Toolbar setup is left entirely to the owning fragment's closable-model customization.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar)
    }

    /**
     * Children are added in order: header, then chart, then bottom area. Because the chart alone
     * has flex-grow, it takes whatever height the header and the 72 dp bottom area leave over.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewDslInternals.getContext(ui))
        root.yogaNode.setEnabled(true)
        root.setStyleRule(rule)

        // Added first so the price header sits above the chart.
        root.layoutHeader()

        val chartView = UiContainerView(ViewDslInternals.getContext(root), chartComponent)
        chartView.yogaNode.setEnabled(true)
        // flex-basis-0 makes the chart start from zero height and grow into the remaining space,
        // rather than sizing to its content first.
        chartView.applyClassNames("flex-grow flex-basis-0")
        // Leaves a 2 dp gap between the header and the chart.
        chartView.setMarginTop(chartView.context.dip(2))
        ViewDslInternals.addView(root, chartView)

        root.layoutBottomArea(ui)

        // The finished root is attached to the UI context before it is returned.
        ViewDslInternals.addView(ui, root)
        return root
    }

    /**
     * The base class binding runs first, then the chart observes the same lifecycle.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        super.bindLifecycle(lifecycle)
        chartComponent.observeViewLifecycle(lifecycle)
    }

    /**
     * Builds a 72 dp tall strip with a thin top border. Left to right it holds: interval picker,
     * gap, chart-type toggle, gap, landscape button, gap, settings button, flexible spacer, order
     * button.
     */
    private fun ViewManager.layoutBottomArea(ui: UiContext<Any>) {
        val bottomArea = LgView(ViewDslInternals.getContext(this))
        bottomArea.yogaNode.setEnabled(true)
        bottomArea.setStyleRule(null)
        bottomArea.applyClassNames("px-md mt-3xs border-t-0.5 border-light")
        bottomArea.setHeight2(bottomArea.context.dip(72))

        val row = FlexRowView(ViewDslInternals.getContext(bottomArea))
        row.yogaNode.setEnabled(true)
        row.setStyleRule(null)
        row.applyClassNames("flex-grow items-center")

        // The picker is 88 dp wide. Its id is set before registerShowPicker is called, because
        // that call receives the id.
        row.lgPicker(vm.intervalSelectViewModel, factory = ::createSmallPickerPrimaryLabelButton) {
            mergeStyle { width = it.dip(88) }
            id = R.id.stock_chart_detail_interval_picker
            registerShowPicker(ui, id)
        }

        // First of three flexible gaps between the controls.
        row.intervalView()

        // Candlestick / line switch: only one of the two buttons is visible at a time
        val chartTypeGroup = LgView(ViewDslInternals.getContext(row))
        chartTypeGroup.yogaNode.setEnabled(true)
        chartTypeGroup.setStyleRule(null)

        val candleButton = MaskedRippleFrameLayout(ViewDslInternals.getContext(chartTypeGroup))
        candleButton.yogaNode.setEnabled(true)
        candleButton.setStyleRule(null)
        val candleRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val candleIcon = AppCompatTextView(ViewDslInternals.getContext(candleButton))
        candleIcon.yogaNode.setEnabled(true)
        candleIcon.setStyleRule(candleRule)
        candleIcon.isHorizontalScrollBarEnabled = false
        candleIcon.isVerticalScrollBarEnabled = false
        candleIcon.applyClassNames("text-xl text-primary")
        ViewDslInternals.addView(candleButton, candleIcon)
        candleIcon.setIconicsText("{SS_CANDLESTICK}")
        candleButton.setExclusiveOnClick {
            presenter.showCandleChart()
        }
        // The candlestick button's visibility is driven by isLineChart. The line button below is
        // driven by isCandleChart, so each button follows the opposite chart state.
        vm.isLineChart.subscribe(candleButton.yogaVisibility()).addTo(disposable)
        ViewDslInternals.addView(chartTypeGroup, candleButton)

        val lineButton = MaskedRippleFrameLayout(ViewDslInternals.getContext(chartTypeGroup))
        lineButton.yogaNode.setEnabled(true)
        lineButton.setStyleRule(null)
        val lineRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val lineIcon = AppCompatTextView(ViewDslInternals.getContext(lineButton))
        lineIcon.yogaNode.setEnabled(true)
        lineIcon.setStyleRule(lineRule)
        lineIcon.isHorizontalScrollBarEnabled = false
        lineIcon.isVerticalScrollBarEnabled = false
        lineIcon.applyClassNames("text-xl text-primary")
        ViewDslInternals.addView(lineButton, lineIcon)
        lineIcon.setIconicsText("{SS_CHART}")
        lineButton.setExclusiveOnClick {
            presenter.showLineChart()
        }
        // Crosswise to the candle button: this button's visibility follows isCandleChart.
        vm.isCandleChart.subscribe(lineButton.yogaVisibility()).addTo(disposable)
        ViewDslInternals.addView(chartTypeGroup, lineButton)

        ViewDslInternals.addView(row, chartTypeGroup)

        // Second gap, between the chart-type toggle and the landscape button.
        row.intervalView()

        val horizontalButton = MaskedRippleFrameLayout(ViewDslInternals.getContext(row))
        horizontalButton.yogaNode.setEnabled(true)
        horizontalButton.setStyleRule(null)
        val horizontalRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val horizontalIcon = AppCompatTextView(ViewDslInternals.getContext(horizontalButton))
        horizontalIcon.yogaNode.setEnabled(true)
        horizontalIcon.setStyleRule(horizontalRule)
        horizontalIcon.isHorizontalScrollBarEnabled = false
        horizontalIcon.isVerticalScrollBarEnabled = false
        horizontalIcon.applyClassNames("text-xl text-primary")
        ViewDslInternals.addView(horizontalButton, horizontalIcon)
        horizontalIcon.setIconicsText("{SS_TO_HORIZONTAL}")
        horizontalButton.setExclusiveOnClick {
            // The presenter gets the fragment activity resolved from the UI context, not a plain
            // Context.
            presenter.showLandscape(ui.getFragmentActivity())
        }
        ViewDslInternals.addView(row, horizontalButton)

        // Third gap, before the settings button.
        row.intervalView()

        val settingButton = MaskedRippleFrameLayout(ViewDslInternals.getContext(row))
        settingButton.yogaNode.setEnabled(true)
        settingButton.setStyleRule(null)
        val settingRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val settingIcon = AppCompatTextView(ViewDslInternals.getContext(settingButton))
        settingIcon.yogaNode.setEnabled(true)
        settingIcon.setStyleRule(settingRule)
        settingIcon.isHorizontalScrollBarEnabled = false
        settingIcon.isVerticalScrollBarEnabled = false
        settingIcon.applyClassNames("text-xl text-primary")
        ViewDslInternals.addView(settingButton, settingIcon)
        settingIcon.setIconicsText("{SS_CHART_SETTING}")
        settingButton.setExclusiveOnClick {
            presenter.showChartSetting()
        }
        ViewDslInternals.addView(row, settingButton)

        // Pushes the order button to the end of the row
        val spacer = LgView(ViewDslInternals.getContext(row))
        spacer.yogaNode.setEnabled(true)
        spacer.setStyleRule(null)
        spacer.applyClassNames("flex-grow")
        // Unlike the gaps, the spacer has no maximum width, so it absorbs the leftover room. Its 5
        // dp minimum keeps the order button apart from the settings button even when the row is
        // tight.
        spacer.yogaNode.setMinWidth(spacer.context.dip(5).toFloat())
        ViewDslInternals.addView(row, spacer)

        // Primary button style with a small inverted-colour label, so the order button stands out
        // from the icon-only buttons.
        val orderRule = ProjectButtonStyle.primary
        val orderButton = MaskedRippleFrameLayout(ViewDslInternals.getContext(row))
        orderButton.yogaNode.setEnabled(true)
        orderButton.setStyleRule(orderRule)
        orderButton.applyClassNames("items-center justify-center")
        val orderLabelRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val orderLabel = AppCompatTextView(ViewDslInternals.getContext(orderButton))
        orderLabel.yogaNode.setEnabled(true)
        orderLabel.setStyleRule(orderLabelRule)
        orderLabel.isHorizontalScrollBarEnabled = false
        orderLabel.isVerticalScrollBarEnabled = false
        orderLabel.setText(R.string.stock_chart_detail_button_order)
        orderLabel.applyClassNames("text-primary-invert text-2xs")
        ViewDslInternals.addView(orderButton, orderLabel)
        orderButton.setExclusiveOnClick {
            presenter.openOrder()
        }
        // isTradingButtonEnable() is called once while the layout is built. The stream it returns
        // then keeps the button's visibility up to date.
        vm.isTradingButtonEnable().subscribe(orderButton.yogaVisibility()).addTo(disposable)
        ViewDslInternals.addView(row, orderButton)

        // The row is nested in the bottom area, and the bottom area goes into the receiver, which
        // in createView is the root.
        ViewDslInternals.addView(bottomArea, row)
        ViewDslInternals.addView(this, bottomArea)
    }

    /**
     * A plain container for the price area. Tapping the price area opens regulatory information
     * using the header's own context.
     */
    private fun ViewManager.layoutHeader() {
        val header = LgView(ViewDslInternals.getContext(this))
        header.yogaNode.setEnabled(true)
        header.setStyleRule(null)
        header.addPriceArea({
            presenter.openRegulatoryInformation(header.context)
        }, disposable)
        ViewDslInternals.addView(this, header)
    }

    // Flexible gap between the bottom area buttons
    private fun ViewManager.intervalView() {
        val view = LgView(ViewDslInternals.getContext(this))
        view.yogaNode.setEnabled(true)
        view.setStyleRule(null)
        // Each gap starts at zero, grows equally with the others, and is capped at 16 dp. With the
        // 5 dp minimum set below, a gap is always between 5 and 16 dp wide. For example, with 30
        // dp of free space each gap gets 10 dp, while with 90 dp each gap stops at 16 dp and the
        // spacer takes the rest.
        view.mergeStyle {
            flexBasis = 0f
            flexGrow = 1f
            maxWidth = it.dip(16)
        }
        view.yogaNode.setMinWidth(view.context.dip(5).toFloat())
        ViewDslInternals.addView(this, view)
    }

    /**
     * Wraps the price info area in its own container. The area is bound to priceInfoSubject and
     * isRegulated() in the secondary style, and its subscriptions go into the composite that is
     * passed in.
     */
    private fun ViewManager.addPriceArea(onClickHandler: () -> Unit, disposables: CompositeDisposable) {
        val group = LgView(ViewDslInternals.getContext(this))
        group.yogaNode.setEnabled(true)
        group.setStyleRule(null)
        // Turning off clipping lets the price area's children draw beyond the group's bounds.
        group.clipChildren = false

        group.bindPriceArea(vm.priceInfoSubject, true, vm.isRegulated(), onClickHandler,
            ForeignStockPriceAreaViewStyle.secondary, disposables)
        ViewDslInternals.addView(this, group)
    }
}
