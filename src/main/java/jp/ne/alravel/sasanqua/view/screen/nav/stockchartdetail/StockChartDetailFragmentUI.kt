/*
 * Builds a stock chart detail screen entirely in code: a price header row, the chart component
 * filling the remaining height, and a bottom bar of chart controls. createView adds these three
 * parts to one container in that order, so their vertical order follows the call order. Text,
 * colour, blink and visibility of the views are driven by Rx streams from the view model, and
 * every subscription is added to the inherited disposables. Taps are forwarded to the presenter.
 * The single lazily built chart component is shared by createView, getChart and bindLifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.models.quick.priceBlink
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.regulationView as addRegulationView
import jp.ne.alravel.sasanqua.view.components.chart.DefaultIndicatorProvider
import jp.ne.alravel.sasanqua.view.components.chart.DefaultPharosConfig
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartUI
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartViewModel
import jp.ne.alravel.sasanqua.view.components.createSmallPickerPrimaryLabelButton
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbar
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker as bindPickerToUi
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.changeColorAttr
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.changeRatioColorAttr
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedChange
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedChangeRatio
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedCurrentPrice
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedCurrentPriceTime
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.setBlinkEnabled
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgPicker
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

/**
 * Screen builder that pairs a view model, which supplies the data streams, with a presenter, which
 * receives every user action. It gets toolbar handling from NavigationToolbarListener and
 * subscription bookkeeping from LifecycleDisposables.
 */
open class StockChartDetailFragmentUI(
    private val vm: StockChartDetailViewModel,
    private val presenter: StockChartDetailPresenter
) :
    LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Toolbar set-up is left entirely to the owning fragment's customizeToolbar extension.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbar(toolbar)
    }

    /**
     * Built on first access, whichever of createView, getChart or bindLifecycle comes first. After
     * that the same instance is returned, so the view placed in the layout and the one bound to
     * the lifecycle are one object. It reads its data from vm.chartViewModel.
     */
    val chartComponent: PharosChartUI<BaseRelativeView, PharosChartViewModel> by lazy {
        PharosChartUI<BaseRelativeView, PharosChartViewModel>(
            DefaultPharosConfig(),
            vm.chartViewModel,
            DefaultIndicatorProvider()
        )
    }

    /** The chart component, for layouts built on this one. */
    fun getChart(): PharosChartUI<BaseRelativeView, PharosChartViewModel> = chartComponent

    /**
     * The superclass receives the lifecycle first, then the chart component is given it so it can
     * follow the view lifecycle as well.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        super.bindLifecycle(lifecycle)
        chartComponent.observeViewLifecycle(lifecycle)
    }

    /**
     * Assembles the screen top to bottom: the price header, the chart, then the bottom control
     * bar. It finally attaches the container to the Anko context and returns it. Each view here
     * enables its yoga node before styling so that it takes part in flex layout.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val containerRule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(ViewBuilder.contextOf(ui))
        container.yogaNode.setEnabled(true)
        container.setStyleRule(containerRule)
        // start of stock price section
        container.layoutStockPrice()
        val chart = chartComponent
        val chartView = UiContainerView(ViewBuilder.contextOf(container), chart)
        chartView.yogaNode.setEnabled(true)
        // flex-grow with a zero flex-basis lets the chart take all height left over after the
        // fixed 64dp header and 72dp bottom area.
        chartView.setStyleClasses("flex-grow flex-basis-0")
        // The 2dp top margin pairs with the 2dp bottom margin set on the price header row.
        chartView.setMarginTop(chartView.context.dip(2))
        ViewBuilder.addView(container, chartView)
        // end of chart section

        container.layoutBottomArea(ui)
        // The container is attached to the ui context only after all of its children have been
        // added.
        ViewBuilder.addView(ui, container)
        return container
    }

    // Shrinkable gap between the controls of the bottom area
    private fun ViewManager.intervalView() {
        // The gap starts at 16dp and may shrink but never grow. On a narrow row it can shrink down
        // to the 5dp minimum width, so controls keep at least 5dp between them.
        val spacer = LgView(ViewBuilder.contextOf(this))
        spacer.yogaNode.setEnabled(true)
        spacer.setStyleRule(null)
        spacer.mergeStyle {
            flexGrow = 0f
            flexShrink = 1f
            flexBasis = it.dip(16).toFloat()
        }
        spacer.yogaNode.setMinWidth(spacer.context.dip(5).toFloat())
        ViewBuilder.addView(this, spacer)
    }

    /**
     * Fixed 72dp bar holding one row: interval picker, chart-type switch, landscape button,
     * settings button, a flexible spacer, and the order button. Visibility bindings are added to
     * the shared disposables.
     */
    private fun ViewManager.layoutBottomArea(ui: UiContext<Any>) {
        val bottomArea = LgView(ViewBuilder.contextOf(this))
        bottomArea.yogaNode.setEnabled(true)
        bottomArea.setStyleRule(null)
        bottomArea.setStyleClasses("px-md mt-3xs border-t-0.5 border-light")
        bottomArea.setHeight2(bottomArea.context.dip(72))

        val row = FlexRowView(ViewBuilder.contextOf(bottomArea))
        row.yogaNode.setEnabled(true)
        row.setStyleRule(null)
        row.setStyleClasses("flex-grow items-center")
        // The picker is fixed at 88dp wide. Its id is assigned before bindPickerToUi because that
        // call receives the id, which it uses to wire the picker display to the ui context.
        row.lgPicker(vm.intervalSelectViewModel, ::createSmallPickerPrimaryLabelButton) {
            mergeStyle {
                width = it.dip(88)
            }
            id = R.id.stock_chart_detail_interval_picker
            bindPickerToUi(ui, id)
        }
        row.intervalView()

        // line / candlestick switch
        val chartSelect = LgView(ViewBuilder.contextOf(row))
        chartSelect.yogaNode.setEnabled(true)
        chartSelect.setStyleRule(null)

        val candlestickButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(chartSelect))
        candlestickButton.yogaNode.setEnabled(true)
        candlestickButton.setStyleRule(null)
        val candlestickIconRule = mergeRules(LabelStyle.normal, LabelStyle.baseText, LabelStyle.baseLabel, null)
        val candlestickIcon = AppCompatTextView(ViewBuilder.contextOf(candlestickButton))
        candlestickIcon.yogaNode.setEnabled(true)
        candlestickIcon.setStyleRule(candlestickIconRule)
        candlestickIcon.isHorizontalScrollBarEnabled = false
        candlestickIcon.isVerticalScrollBarEnabled = false
        candlestickIcon.setStyleClasses("text-xl text-primary")
        ViewBuilder.addView(candlestickButton, candlestickIcon)
        candlestickIcon.setIconicsText("{SS_CANDLESTICK}")
        candlestickButton.setExclusiveOnClick {
            presenter.showCandleChart()
        }
        // Visibility is driven by isLineChart, while the line button below is driven by
        // isCandleChart. Each button therefore offers the chart type that its flag says is not
        // showing.
        vm.isLineChart.subscribe(candlestickButton.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(chartSelect, candlestickButton)

        val lineChartButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(chartSelect))
        lineChartButton.yogaNode.setEnabled(true)
        lineChartButton.setStyleRule(null)
        val lineChartIconRule = mergeRules(LabelStyle.normal, LabelStyle.baseText, LabelStyle.baseLabel, null)
        val lineChartIcon = AppCompatTextView(ViewBuilder.contextOf(lineChartButton))
        lineChartIcon.yogaNode.setEnabled(true)
        lineChartIcon.setStyleRule(lineChartIconRule)
        lineChartIcon.isHorizontalScrollBarEnabled = false
        lineChartIcon.isVerticalScrollBarEnabled = false
        lineChartIcon.setStyleClasses("text-xl text-primary")
        ViewBuilder.addView(lineChartButton, lineChartIcon)
        lineChartIcon.setIconicsText("{SS_CHART}")
        lineChartButton.setExclusiveOnClick {
            presenter.showLineChart()
        }
        vm.isCandleChart.subscribe(lineChartButton.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(chartSelect, lineChartButton)
        ViewBuilder.addView(row, chartSelect)

        //Vertical Horizontal
        row.intervalView()

        val horizontalButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(row))
        horizontalButton.yogaNode.setEnabled(true)
        horizontalButton.setStyleRule(null)
        val horizontalIconRule = mergeRules(LabelStyle.normal, LabelStyle.baseText, LabelStyle.baseLabel, null)
        val horizontalIcon = AppCompatTextView(ViewBuilder.contextOf(horizontalButton))
        horizontalIcon.yogaNode.setEnabled(true)
        horizontalIcon.setStyleRule(horizontalIconRule)
        horizontalIcon.isHorizontalScrollBarEnabled = false
        horizontalIcon.isVerticalScrollBarEnabled = false
        horizontalIcon.setStyleClasses("text-xl text-primary")
        ViewBuilder.addView(horizontalButton, horizontalIcon)
        horizontalIcon.setIconicsText("{SS_TO_HORIZONTAL}")
        horizontalButton.setExclusiveOnClick {
            // If no fragment activity can be found from the ui context, the tap does nothing.
            presenter.showLandscapeChart(ui.getFragmentActivity() ?: return@setExclusiveOnClick)
        }
        ViewBuilder.addView(row, horizontalButton)

        //chart setting
        row.intervalView()

        val settingButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(row))
        settingButton.yogaNode.setEnabled(true)
        settingButton.setStyleRule(null)
        val settingIconRule = mergeRules(LabelStyle.normal, LabelStyle.baseText, LabelStyle.baseLabel, null)
        val settingIcon = AppCompatTextView(ViewBuilder.contextOf(settingButton))
        settingIcon.yogaNode.setEnabled(true)
        settingIcon.setStyleRule(settingIconRule)
        settingIcon.isHorizontalScrollBarEnabled = false
        settingIcon.isVerticalScrollBarEnabled = false
        settingIcon.setStyleClasses("text-xl text-primary")
        ViewBuilder.addView(settingButton, settingIcon)
        settingIcon.setIconicsText("{SS_CHART_SETTING}")
        settingButton.setExclusiveOnClick {
            presenter.showChartSetting()
        }
        ViewBuilder.addView(row, settingButton)

        // This spacer grows to absorb all leftover row width, which pushes the order button to the
        // right end. It keeps a minimum width of 5dp.
        val flexSpace = LgView(ViewBuilder.contextOf(row))
        flexSpace.yogaNode.setEnabled(true)
        flexSpace.setStyleRule(null)
        flexSpace.setStyleClasses("flex-grow")
        flexSpace.yogaNode.setMinWidth(flexSpace.context.dip(5).toFloat())
        ViewBuilder.addView(row, flexSpace)

        // Uses the round chart-detail button style, with its label centred on both axes.
        val orderButtonRule = ProjectButtonStyle.roundButtonChartDetail
        val orderButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(row))
        orderButton.yogaNode.setEnabled(true)
        orderButton.setStyleRule(orderButtonRule)
        orderButton.setStyleClasses("items-center justify-center")
        val orderLabelRule = mergeRules(LabelStyle.normal, LabelStyle.baseText, LabelStyle.baseLabel, null)
        val orderLabel = AppCompatTextView(ViewBuilder.contextOf(orderButton))
        orderLabel.yogaNode.setEnabled(true)
        orderLabel.setStyleRule(orderLabelRule)
        orderLabel.isHorizontalScrollBarEnabled = false
        orderLabel.isVerticalScrollBarEnabled = false
        orderLabel.setText(R.string.stock_chart_detail_button_order)
        orderLabel.setStyleClasses("text-primary-invert text-2xs")
        ViewBuilder.addView(orderButton, orderLabel)
        orderButton.setExclusiveOnClick {
            presenter.showChartDetailAction()
        }
        // The order button is shown or removed according to showOrderButton. While it is hidden,
        // the flex spacer still fills the end of the row.
        vm.showOrderButton.subscribe(orderButton.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(row, orderButton)

        // The row goes into the bottom area, and the bottom area into the receiver, which in
        // createView is the screen container.
        ViewBuilder.addView(bottomArea, row)
        ViewBuilder.addView(this, bottomArea)
    }

    /**
     * A 64dp header row with three columns. The left column is a fixed 120dp holding the exchange
     * name and regulation marker. The middle column is flexible and holds the current price. The
     * right column is a fixed 88dp holding the price time, change and change ratio. On a
     * 360dp-wide row without padding, the price would get roughly 360 − 120 − 88 = 152dp, less the
     * horizontal padding.
     */
    private fun ViewManager.layoutStockPrice() {
        val row = FlexRowView(ViewBuilder.contextOf(this))
        row.yogaNode.setEnabled(true)
        row.setStyleRule(null)
        row.setStyleClasses("bg-default px-md border-b-0.5 border-light")
        // The 2dp bottom margin matches the chart's 2dp top margin, leaving a 4dp gap in total.
        row.mergeStyle {
            marginBottom = row.context.dip(2)
        }
        row.setHeight2(row.context.dip(64))

        // Left Section
        val leftColumn = LgView(ViewBuilder.contextOf(row))
        leftColumn.yogaNode.setEnabled(true)
        leftColumn.setStyleRule(null)
        // justify-between together with 12dp vertical padding places the exchange name at the top
        // and the regulation view at the bottom of the column.
        leftColumn.setStyleClasses("justify-between")
        leftColumn.setWidth2(leftColumn.context.dip(120))
        leftColumn.mergeStyle {
            paddingVertical = leftColumn.context.dip(12)
        }
        // market_name
        val marketNameSize = mergeRules(LabelStyle.size8, null)
        val marketNameRule = mergeRules(LabelStyle.normal, LabelStyle.baseText, LabelStyle.baseLabel, marketNameSize)
        val marketName = AppCompatTextView(ViewBuilder.contextOf(leftColumn))
        marketName.yogaNode.setEnabled(true)
        marketName.setStyleRule(marketNameRule)
        marketName.isHorizontalScrollBarEnabled = false
        marketName.isVerticalScrollBarEnabled = false
        marketName.setStyleClasses("flex-shrink")
        // The exchange text depends on the context and is applied through textWithLayout with the
        // label itself.
        vm.exchangeDisplay(marketName.context).subscribe(marketName.textWithLayout(marketName))
            .addTo(disposables)
        marketName.setBlinkEnabled(true)
        ViewBuilder.addView(leftColumn, marketName)
        // The regulation view is driven by vm.isRegulated, and its subscriptions go into the same
        // disposables. A tap on it opens the trading regulation screen through the presenter.
        leftColumn.addRegulationView(true, vm.isRegulated, disposables) {
            presenter.showTradingRegulation()
        }
        ViewBuilder.addView(row, leftColumn)

        // Middle Section
        val middleColumn = ColumnView(ViewBuilder.contextOf(row))
        middleColumn.yogaNode.setEnabled(true)
        middleColumn.setStyleRule(null)
        middleColumn.setStyleClasses("justify-center")
        val currentPriceFont = LabelStyle.priceText.extend(null)
        val currentPriceStyle = mergeRules(LabelStyle.size5, currentPriceFont)
        val currentPriceRule = mergeRules(LabelStyle.normal, LabelStyle.baseText, LabelStyle.baseLabel, currentPriceStyle)
        val currentPrice = AppCompatTextView(ViewBuilder.contextOf(middleColumn))
        currentPrice.yogaNode.setEnabled(true)
        currentPrice.setStyleRule(currentPriceRule)
        currentPrice.isHorizontalScrollBarEnabled = false
        currentPrice.isVerticalScrollBarEnabled = false
        // Flex basis and grow let the price fill the middle column, which takes the width left
        // between the two fixed columns.
        currentPrice.setStyleClasses("flex-basis flex-grow")
        currentPrice.setBlinkEnabled(true)
        // The price text is set from the formatted price stream.
        vm.quoteViewModel.formattedCurrentPrice(currentPrice.context)
            .subscribe(RxTextView.text(currentPrice))
            .addTo(disposables)
        // A separate stream turns price updates into blink models that flash the label. Text and
        // blink are therefore subscribed independently.
        vm.quoteViewModel.priceUpdateSource.priceBlink()
            .subscribe(currentPrice.blinkTextByUpdateModel())
            .addTo(disposables)
        ViewBuilder.addView(middleColumn, currentPrice)
        ViewBuilder.addView(row, middleColumn)

        // Right Section
        val rightColumn = LgView(ViewBuilder.contextOf(row))
        rightColumn.yogaNode.setEnabled(true)
        rightColumn.setStyleRule(null)
        rightColumn.setStyleClasses("justify-center")
        rightColumn.setWidth2(rightColumn.context.dip(88))

        val priceTimeFont = LabelStyle.normal
        val priceTimeStyle = mergeRules(LabelStyle.size8, priceTimeFont)
        val priceTimeRule = mergeRules(LabelStyle.normal, LabelStyle.baseText, LabelStyle.baseLabel, priceTimeStyle)
        val priceTime = AppCompatTextView(ViewBuilder.contextOf(rightColumn))
        priceTime.yogaNode.setEnabled(true)
        priceTime.setStyleRule(priceTimeRule)
        priceTime.isHorizontalScrollBarEnabled = false
        priceTime.isVerticalScrollBarEnabled = false
        // The time label grows to fill the column height above the change values. It is
        // right-aligned in dark gray, so the change and ratio sit at the bottom of the column.
        priceTime.setFlexGrow2()
        priceTime.mergeStyle {
            textColorAttr = R.attr.lg_color_dark_gray
            gravity = Gravity.END
        }
        vm.quoteViewModel.formattedCurrentPriceTime(priceTime.context)
            .subscribe(RxTextView.text(priceTime))
            .addTo(disposables)
        ViewBuilder.addView(rightColumn, priceTime)

        val changeFont = LabelStyle.priceText.extend(null)
        val changeStyle = mergeRules(LabelStyle.size6, changeFont)
        val changeRule = mergeRules(LabelStyle.normal, LabelStyle.baseText, LabelStyle.baseLabel, changeStyle)
        val change = AppCompatTextView(ViewBuilder.contextOf(rightColumn))
        change.yogaNode.setEnabled(true)
        change.setStyleRule(changeRule)
        change.isHorizontalScrollBarEnabled = false
        change.isVerticalScrollBarEnabled = false
        change.setBlinkEnabled(true)
        // The change value uses two subscriptions: one for its formatted text and one for its
        // colour attribute resolved with this view's context, so the colour follows the latest
        // quote.
        vm.quoteViewModel.formattedChange(change.context)
            .subscribe(RxTextView.text(change))
            .addTo(disposables)
        vm.quoteViewModel.changeColorAttr(change.context)
            .subscribe(RxTextView.color(change))
            .addTo(disposables)
        ViewBuilder.addView(rightColumn, change)

        val changeRatioFont = LabelStyle.priceText.extend(null)
        val changeRatioStyle = mergeRules(LabelStyle.size6, changeRatioFont)
        val changeRatioRule = mergeRules(LabelStyle.normal, LabelStyle.baseText, LabelStyle.baseLabel, changeRatioStyle)
        val changeRatio = AppCompatTextView(ViewBuilder.contextOf(rightColumn))
        changeRatio.yogaNode.setEnabled(true)
        changeRatio.setStyleRule(changeRatioRule)
        changeRatio.isHorizontalScrollBarEnabled = false
        changeRatio.isVerticalScrollBarEnabled = false
        changeRatio.setBlinkEnabled(true)
        // The ratio mirrors the change label: formatted text and colour come from separate quote
        // streams, and blink is enabled on update.
        vm.quoteViewModel.formattedChangeRatio(changeRatio.context)
            .subscribe(RxTextView.text(changeRatio))
            .addTo(disposables)
        vm.quoteViewModel.changeRatioColorAttr(changeRatio.context)
            .subscribe(RxTextView.color(changeRatio))
            .addTo(disposables)
        ViewBuilder.addView(rightColumn, changeRatio)

        // The right column is attached last, completing the left-to-right order of the row before
        // the row is added to the receiver.
        ViewBuilder.addView(row, rightColumn)
        ViewBuilder.addView(this, row)
    }
}
