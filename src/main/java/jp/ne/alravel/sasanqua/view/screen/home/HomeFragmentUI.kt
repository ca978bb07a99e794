package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.m0_2
import androidx.swiperefreshlayout.widget.c_2
import app.chart.ChartStyler
import app.chart.ChartTouchHandler
import chart.ChartTouchListener
import app.chart.ChartXAxisRenderer
import app.chart.MonthAxisFormatter
import app.chart.PannableChart
import app.chart.RoundedValueFormatter
import disposables.compositeTo
import dsl.DimensionUtils
import dsl.ViewBuilder
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import jp.ne.alravel.sasanqua.view.screen.home.asset.addPriceRow
import jp.ne.alravel.sasanqua.view.style.cardBackground
import layout.LgView
import layout.ViewStyler
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.toObservable
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.styleWith
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView

/**
 * Builds the home screen's view tree. The instance is also passed to the chart as its
 * value-selected listener, and every subscription is collected into the inherited disposable.
 */
class HomeFragmentUI(
        private val vm: HomeViewModel,
        private val presenter: HomePresenter,
        private val deviceWidth: Int
) : LifecycleDisposables(), ToolbarBinder, x0.a_2 {

    private lateinit var swipeRefreshLayout: c_2

    private lateinit var scrollView: ObservableScrollView

    private lateinit var contentLayout: LgView

    // アセットチャートのレイアウト高さ調整用
    private val floatSubject = createOptionalSubject<Float>()

    private fun ViewManager.layoutAssetSection() {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setStyleEnabled(true)
        card.applyStyle(null)
        card.applyStyle(ViewStyle.cardBackground())
        card.applyClasses("mx-md mb-sm mt-3xs pb-xs")
        card.layoutStockPriceArea()
        card.layoutMarginProfitArea()
        card.layoutAdditionalDeposit()
        val nisaSeparator = LgView(ViewBuilder.getContext(card))
        ViewStyler.of(nisaSeparator).setStyleEnabled(true)
        nisaSeparator.applyStyle(null)
        nisaSeparator.applyClasses("mx-md border-b-0.5 border-light")
        nisaSeparator.setHeight2(DimensionUtils.dip(nisaSeparator.context, 0.5f))
        // The separator shares its visibility with the NISA balance area. It is added just before
        // that area, so it is hidden together with the area it divides off.
        vm.assetsVM.showNisaBalanceArea
                .subscribe(nisaSeparator.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(card, nisaSeparator)
        card.layoutNisaBalanceArea()
        // 入金振替依頼の表示中は非表示
        vm.assetsVM.showDepositTransferRequestView.negate()
                .subscribe(card.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(this, card)

        val depositCard = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(depositCard).setStyleEnabled(true)
        depositCard.applyStyle(null)
        depositCard.applyStyle(ViewStyle.cardBackground())
        // The negative top margin of 2 dp pulls this card up by that much, closing part of the gap
        // to the view above it.
        depositCard.setMarginTop(-DimensionUtils.dip(depositCard.context, 2))
        depositCard.applyClasses("m-md")
        depositCard.layoutStockPriceArea()
        depositCard.layoutMoreDepositArea()
        val depositNisaSeparator = LgView(ViewBuilder.getContext(depositCard))
        ViewStyler.of(depositNisaSeparator).setStyleEnabled(true)
        depositNisaSeparator.applyStyle(null)
        depositNisaSeparator.applyClasses("mx-md border-b-0.5 border-light")
        depositNisaSeparator.setHeight2(DimensionUtils.dip(depositNisaSeparator.context, 0.5f))
        // This separator follows the same rule as the one in the first card, so both cards show or
        // hide their NISA area the same way.
        vm.assetsVM.showNisaBalanceArea
                .subscribe(depositNisaSeparator.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(depositCard, depositNisaSeparator)
        depositCard.layoutNisaBalanceArea()
        // 入金振替依頼の表示中のみ表示
        vm.assetsVM.showDepositTransferRequestView
                .subscribe(depositCard.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(this, depositCard)
    }

    /**
     * This is the stock price area plus the NISA balance, without the margin, additional-deposit
     * and transfer-request parts. It has no visibility binding of its own.
     */
    private fun ViewManager.layoutNisaBalanceSection() {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setStyleEnabled(true)
        card.applyStyle(null)
        card.applyStyle(ViewStyle.cardBackground())
        card.applyClasses("mx-md mb-sm mt-3xs pb-xs")
        card.layoutStockPriceArea()
        val nisaSeparator = LgView(ViewBuilder.getContext(card))
        ViewStyler.of(nisaSeparator).setStyleEnabled(true)
        nisaSeparator.applyStyle(null)
        nisaSeparator.applyClasses("mx-md border-b-0.5 border-light")
        nisaSeparator.setHeight2(DimensionUtils.dip(nisaSeparator.context, 0.5f))
        vm.assetsVM.showNisaBalanceArea
                .subscribe(nisaSeparator.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(card, nisaSeparator)
        card.layoutNisaBalanceArea()
        ViewBuilder.addView(this, card)
    }

    private fun ViewManager.layoutSearchButton() {
        val button = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(button).setStyleEnabled(true)
        button.applyStyle(null)
        button.applyClasses("p-sm")
        button.styleWith {
            styleOf {
                style {
                    backgroundBinder = button.ripple.yogaBackground()
                }
            }
        }
        val row = FlexRowView(ViewBuilder.getContext(button))
        ViewStyler.of(row).setStyleEnabled(true)
        row.applyStyle(null)
        row.applyClasses("justify-center items-center")
        val iconStyle = mergeStyleRules(LabelStyle.defaultText(), LabelStyle.defaultColor(), LabelStyle.defaultLayout(), null)
        val icon = m0_2(ViewBuilder.getContext(row))
        ViewStyler.of(icon).setStyleEnabled(true)
        icon.applyStyle(iconStyle)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        icon.applyClasses("text-primary")
        icon.styleWith {
            styleOf {
                textStyle {
                    size = 5
                }
            }
        }
        ViewBuilder.addView(row, icon)
        icon.setIconicsText("{SS_NAVIBAR_SEARCH}")
        // ローディング中は要素を表示させない
        if (!vm.loadingSubject.requireValue()) {
            val labelStyle = mergeStyleRules(LabelStyle.defaultText(), LabelStyle.defaultColor(), LabelStyle.defaultLayout(), null)
            val searchLabel = m0_2(ViewBuilder.getContext(row))
            ViewStyler.of(searchLabel).setStyleEnabled(true)
            searchLabel.applyStyle(labelStyle)
            searchLabel.isHorizontalScrollBarEnabled = false
            searchLabel.isVerticalScrollBarEnabled = false
            searchLabel.setText(R.string.home_search)
            searchLabel.applyClasses("text-primary font-text-bold mx-2xs text-2xs")
            // INVISIBLE keeps the label's width reserved, so the icon does not shift when loading
            // toggles. hide() gives the subscriber a plain observable rather than the subject.
            vm.loadingSubject
                    .hide()
                    .subscribe { loading ->
                        searchLabel.visibility = if (loading) View.INVISIBLE else View.VISIBLE
                    }
                    .compositeTo(disposable)
            ViewBuilder.addView(row, searchLabel)
        }
        ViewBuilder.addView(button, row)
        button.setExclusiveOnClick {
            presenter.showSearchTop()
        }
        ViewBuilder.addView(this, button)
    }

    /**
     * Tapping anywhere in this area opens the asset balance, including the two price rows and the
     * link row.
     */
    private fun ViewManager.layoutStockPriceArea() {
        val area = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(area).setStyleEnabled(true)
        area.applyStyle(null)
        area.setExclusiveOnClick {
            presenter.showAssetBalance()
        }

        area.addPriceRow(
                titleId = R.string.asset_holding_foreign_stock_purchasableAmount,
                priceBinder = vm.assetsVM.displayJpyPurchasableAmount(area.context),
                priceColorBinder = vm.assetsVM.displayJpyPurchasableAmountColor(area.context),
                disposable = disposable,
                unitId = R.string.unit_yen,
                helpDisplayBinder = null,
                styler = {
                    styleOf {
                        textStyle {
                            size = 11
                        }
                    }
                }
        )

        // The help icon on the USD row is shown only while showNisaSection is true. The JPY row
        // passes null and has no help.
        area.addPriceRow(
                titleId = R.string.asset_holding_foreign_stock_dollar_purchasableAmount,
                priceBinder = vm.assetsVM.displayUsdPurchasableAmount(area.context),
                priceColorBinder = vm.assetsVM.displayUsdPurchasableAmountColor(area.context),
                disposable = disposable,
                unitId = R.string.unit_dollar,
                helpDisplayBinder = vm.assetsVM.showNisaSection.toObservable(),
                onHelpClick = { _ -> presenter.showForeignPurchasableAmountHelp(area.context) },
                styler = {
                    styleOf {
                        textStyle {
                            size = 11
                        }
                    }
                }
        )

        val linkRow = LgView(ViewBuilder.getContext(area))
        ViewStyler.of(linkRow).setStyleEnabled(true)
        linkRow.applyStyle(null)
        linkRow.applyClasses("px-md py-md pl-lg flex-row justify-end items-center")
        val linkStyle = mergeStyleRules(LabelStyle.accentText(), null)
        val linkLabelStyle = mergeStyleRules(LabelStyle.defaultText(), LabelStyle.defaultColor(), LabelStyle.defaultLayout(), linkStyle)
        val linkLabel = m0_2(ViewBuilder.getContext(linkRow))
        ViewStyler.of(linkLabel).setStyleEnabled(true)
        linkLabel.applyStyle(linkLabelStyle)
        linkLabel.isHorizontalScrollBarEnabled = false
        linkLabel.isVerticalScrollBarEnabled = false
        linkLabel.setText(R.string.home_foreignStock_to_cacheBalance)
        linkLabel.applyClasses("text-primary")
        ViewBuilder.addView(linkRow, linkLabel)

        val chevronStyle = mergeStyleRules(LabelStyle.defaultText(), LabelStyle.defaultColor(), LabelStyle.defaultLayout(), null)
        val chevron = m0_2(ViewBuilder.getContext(linkRow))
        ViewStyler.of(chevron).setStyleEnabled(true)
        chevron.applyStyle(chevronStyle)
        chevron.isHorizontalScrollBarEnabled = false
        chevron.isVerticalScrollBarEnabled = false
        chevron.applyClasses("text-xs text-primary")
        ViewBuilder.addView(linkRow, chevron)
        chevron.setIconicsText("{SS_CHEVRON}")
        ViewBuilder.addView(area, linkRow)
        ViewBuilder.addView(this, area)
    }

    private fun ViewManager.layoutTransitionChart() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setStyleEnabled(true)
        container.applyStyle(null)
        container.applyClasses("bg-default my-md")

        val chartHeader = LgView(ViewBuilder.getContext(container))
        ViewStyler.of(chartHeader).setStyleEnabled(true)
        chartHeader.applyStyle(null)
        // The header keeps a fixed 40 dp. That is the fallback height for the highlight row when
        // floatSubject holds no value.
        chartHeader.setHeight2(DimensionUtils.dip(chartHeader.context, 40))

        // 選択中の値を表示する領域
        val highlightLayout = LgView(ViewBuilder.getContext(chartHeader))
        ViewStyler.of(highlightLayout).setStyleEnabled(true)
        highlightLayout.applyStyle(null)
        highlightLayout.styleWith {
            styleOf {
                style {
                    flexDirection = "row"
                }
            }
        }
        // An empty optional falls back to the header's current height. Before the header is laid
        // out that height is 0, not the 40 dp set below. A present float is truncated, so 39.7
        // becomes 39.
        floatSubject
                .subscribe { height ->
                    highlightLayout.setHeight2(height.value?.toInt() ?: chartHeader.height)
                }
                .compositeTo(disposable)
        highlightLayout.layoutHighlightDateLabel()
        highlightLayout.layoutHighlightPriceLabel()
        // The date and price labels are visible only while a chart value is highlighted. Otherwise
        // the header stays empty at its fixed height.
        vm.assetsVM.assetTransitionViewModel.highlighted
                .subscribe(highlightLayout.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(chartHeader, highlightLayout)
        ViewBuilder.addView(container, chartHeader)

        // 単位表示（万円）
        val unitText = container.context.getString(
                R.string.common_doublebyte_parenthesis,
                container.context.getString(R.string.unit_ten_thousand_yen)
        )
        val unitStyle = mergeStyleRules(LabelStyle.defaultText(), LabelStyle.defaultColor(), LabelStyle.defaultLayout(), null)
        val unitLabel = m0_2(ViewBuilder.getContext(container))
        ViewStyler.of(unitLabel).setStyleEnabled(true)
        unitLabel.applyStyle(unitStyle)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.setText(unitText)
        unitLabel.applyClasses("text-3xs text-dark-gray")
        unitLabel.styleWith {
            styleOf {
                textStyle {
                    color = unitLabel.context.getColor(R.color.dark_gray)
                }
            }
        }
        ViewBuilder.addView(container, unitLabel)

        val chart = PannableChart(ViewBuilder.getContext(container))
        ViewStyler.of(chart).setStyleEnabled(true)
        chart.applyStyle(null)
        chart.applyClasses("mx-md")
        chart.setHeight2(DimensionUtils.dip(chart.context, 150))
        ChartStyler.applyStyle(chart)
        chart.setDragEnabled(true)
        val viewPortHandler = chart.viewPortHandler
        val xAxis = chart.xAxis
        val transformer = chart.b(chart.axisLeft.W())
        // The custom x axis renderer gets the chart's own viewport handler and x axis, plus the
        // transformer the chart returns for its left axis.
        chart.setXAxisRenderer(ChartXAxisRenderer(viewPortHandler, xAxis, transformer))
        chart.xAxis.V(MonthAxisFormatter(chart.context, vm.assetsVM.assetTransitionViewModel))
        chart.axisLeft.V(RoundedValueFormatter())
        val matrixTouch = chart.viewPortHandler.p()
        chart.setOnTouchListener(ChartTouchListener(chart, matrixTouch, 3.0f))
        chart.setOnChartGestureListener(ChartTouchHandler(chart))
        // Selection callbacks from the chart go to this class.
        chart.setOnChartValueSelectedListener(this@HomeFragmentUI)
        vm.assetsVM.assetTransitionViewModel
                .barChartData
                .subscribe { data ->
                    chart.data = data
                    // The chart is redrawn after each data replacement, since assigning data alone
                    // is not relied on to repaint.
                    chart.invalidate()
                }
                .compositeTo(disposable)
        ViewBuilder.addView(container, chart)

        // The disclaimer sits inside the container, so it is hidden along with the chart when
        // showContents is false.
        container.layoutAssetDisclaimer()

        // The whole transition section, including the header, unit label, chart and disclaimer,
        // follows showContents.
        vm.assetsVM.assetTransitionViewModel.showContents
                .subscribe(container.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(this, container)
    }

}
