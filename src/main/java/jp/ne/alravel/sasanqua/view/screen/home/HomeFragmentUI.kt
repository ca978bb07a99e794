/*
 * Builds the home screen in code and keeps it bound to HomeViewModel for as long as the inherited
 * disposable lives. createView assembles a root frame holding an additional-margin alert, a
 * pull-to-refresh layout around a vertical scroll area, and a search button added last. It then
 * fills the scroll content with the market, owned-stock ranking, favorite ranking and asset
 * sections, in the order and visibility given by vm.homeSettings. Each layout helper creates its
 * views, styles them with rules and class strings, subscribes them to view-model streams and sends
 * taps to HomePresenter. Chart selection callbacks update the presenter and feed floatSubject,
 * which sizes the highlight row above the chart.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import simplex.laguna.core.rx.asObservable
import simplex.laguna.ui.style.styleOf
import android.view.View
import android.view.ViewManager
import app.chart.applyStyle
import app.chart.ChartTouchHandler
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.HorizontalDragTouchListener as ChartTouchListener
import app.chart.ChartXAxisRenderer
import app.chart.MonthAxisFormatter
import app.chart.PannableChart
import app.chart.RoundedValueFormatter
import io.reactivex.rxkotlin.addTo as compositeTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.mergeStyle
import com.facebook.yoga.YogaFlexDirection
import org.jetbrains.anko.dimen
import kc.ViewStyler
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
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import jp.ne.alravel.sasanqua.view.components.homeSectionCardContentWithHeader
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import io.reactivex.rxkotlin.addTo
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.rxBool
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.applyIconicsText
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.setBaseStyle
import simplex.laguna.ui.style.setClasses
import simplex.laguna.ui.style.setStyleBlock
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.PressableColumnView
import simplex.laguna.ui.views.addLabel
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.dip
import androidx.appcompat.widget.SwitchCompat
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import jp.ne.alravel.sasanqua.view.components.homeSectionHeader
import jp.ne.alravel.sasanqua.view.style.ProjectSwitchStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTwoWayConsumer
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.style.applyClassName
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.applyStyleWith
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.styles.SwitchStyle
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.components.homeSectionCardContent
import simplex.laguna.ui.extensions.autoSizeText
import simplex.laguna.ui.extensions.setFixedWidth
import simplex.laguna.ui.style.addClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.styleRuleOf
import android.annotation.SuppressLint
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.ne.alravel.sasanqua.view.screen.home.ranking.layoutHomeRanking
import simplex.laguna.ui.extensions.setShrinkable
import simplex.laguna.ui.style.applyStyleBlock
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.view.components.marginDepositRatioBar
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.extensions.setTextAnimated
import simplex.laguna.ui.style.applyClassNames
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.ImageView
import app.ui.emptystate.addEmptyState
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.models.extensions.priceBlink
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.view.components.horizontalCardScrollView
import jp.ne.alravel.sasanqua.view.screen.market.index.formattedLastTime
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.rxStringOptional
import simplex.laguna.ui.extensions.setAutoResize
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setIconicsLabel
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.formatOptionalNumber
import simplex.laguna.ui.style.applyStyleBinding
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import gridlist.SpeedyGridBindingListView
import jp.ne.alravel.sasanqua.extensions.combineFlags
import jp.ne.alravel.sasanqua.view.components.TouchBlockingFrameLayout
import jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list.HomeSettlementAndEventAdapter
import jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list.HomeSettlementAndEventCellModel
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.rx.styleRuleConsumer
import simplex.laguna.ui.style.applyDefaultStyle
import simplex.laguna.ui.views.addCaptionLabelText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.data.Entry as ChartEntry
import com.github.mikephil.charting.highlight.Highlight as HighlightEntry
import com.facebook.yoga.YogaOverflow
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarAddingIcon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarAddingSvgIcon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForHamburger
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarLogo
import jp.ne.alravel.sasanqua.view.screen.home.additionalmargin.additionalMarginAlertLayout
import jp.ne.alravel.sasanqua.view.screen.home.asset.addTitledAmountRow
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.StyledFrameLayout
import simplex.laguna.ui.R.attr
import simplex.laguna.ui.extensions.ContextExtensions
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styleRule
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals
import io.reactivex.disposables.CompositeDisposable
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Builds the home screen's view tree. The instance is also passed to the chart as its
 * value-selected listener, and every subscription is collected into the inherited disposable.
 * Views are bound to HomeViewModel streams, and taps go to HomePresenter.
 */
class HomeFragmentUI(
        internal val vm: HomeViewModel,
        internal val presenter: HomePresenter,
        private val deviceWidth: Int
) : LifecycleDisposables(), ToolbarBinder, OnChartValueSelectedListener {

    /**
     * Assigned near the end of createView; the touch listener on the market index card strip turns
     * it off and on during horizontal drags. As a lateinit property, reading it before createView
     * has assigned it throws UninitializedPropertyAccessException. Touch callbacks only run once
     * the built view is on screen, so they find it set.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * The scroll area created in createView. checkScrollPosition reads its scrollY, so that method
     * must not run before createView has assigned this.
     */
    private lateinit var scrollView: ObservableScrollView

    private lateinit var contentLayout: LgView

    // アセットチャートのレイアウト高さ調整用
    private val floatSubject = createOptionalSubject<Float>()

    /**
     * Builds two alternative cards into the receiver and lets one flag pick between them. The
     * regular card stacks the price area, the margin area, the additional deposit block, a NISA
     * separator and the NISA balance. The deposit card replaces the margin parts with the prompt
     * from layoutMoreDepositArea. showDepositTransferRequestView drives the regular card through
     * negate() and the deposit card directly, so the two take opposite states of the same flag.
     */
    private fun ViewManager.layoutAssetSection() {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setStyleEnabled(true)
        card.applyStyle(null)
        card.applyStyle(ViewStyle.cardBackground())
        card.applyClasses("mx-md mb-sm mt-3xs pb-xs")
        // Children are appended in call order, so these three calls fix the card's top-to-bottom
        // order. layoutAdditionalDeposit takes the card as a parameter instead of a receiver, but
        // adds to it in the same way.
        card.layoutStockPriceArea()
        card.layoutMarginProfitArea()
        layoutAdditionalDeposit(card)
        // A hairline between the buying power rows and the NISA block. It carries its own
        // visibility binding, so it disappears together with the NISA section instead of leaving a
        // stray line at the bottom of the card.
        val nisaSeparator = LgView(ViewBuilder.getContext(card))
        ViewStyler.of(nisaSeparator).setStyleEnabled(true)
        nisaSeparator.applyStyle(null)
        nisaSeparator.applyClasses("mx-md border-b-0.5 border-light")
        // The 0.5dp height is converted with the screen density, for example to one pixel at
        // density 2.0.
        nisaSeparator.setHeight2(DimensionUtils.dip(nisaSeparator.context, 0.5f))
        // The same showNisaBalanceArea stream also drives the section built by
        // layoutNisaBalanceArea, so the separator and the block below it appear and vanish
        // together.
        vm.assetsVM.showNisaBalanceArea()
                .subscribe(nisaSeparator.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(card, nisaSeparator)
        layoutNisaBalanceArea(card)
        // 入金振替依頼の表示中は非表示
        vm.assetsVM.showDepositTransferRequestView.negate()
                .subscribe(card.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(this, card)

        // The second card, shown in place of the first while a deposit transfer request is on
        // screen. It repeats the price area and the NISA block, so those figures stay visible in
        // both states.
        val depositCard = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(depositCard).setStyleEnabled(true)
        depositCard.applyStyle(null)
        depositCard.applyStyle(ViewStyle.cardBackground())
        // A negative top margin of 2dp pulls this card slightly up toward whatever sits above it;
        // the value is given in density-independent pixels and converted here.
        depositCard.setMarginTop(-DimensionUtils.dip(depositCard.context, 2))
        depositCard.applyClasses("m-md")
        // Unlike the regular card, this one has no margin area and no additional deposit block.
        // layoutMoreDepositArea supplies an explanation and a button in their place.
        depositCard.layoutStockPriceArea()
        depositCard.layoutMoreDepositArea()
        val depositNisaSeparator = LgView(ViewBuilder.getContext(depositCard))
        ViewStyler.of(depositNisaSeparator).setStyleEnabled(true)
        depositNisaSeparator.applyStyle(null)
        depositNisaSeparator.applyClasses("mx-md border-b-0.5 border-light")
        depositNisaSeparator.setHeight2(DimensionUtils.dip(depositNisaSeparator.context, 0.5f))
        vm.assetsVM.showNisaBalanceArea()
                .subscribe(depositNisaSeparator.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(depositCard, depositNisaSeparator)
        layoutNisaBalanceArea(depositCard)
        // 入金振替依頼の表示中のみ表示
        vm.assetsVM.showDepositTransferRequestView
                .subscribe(depositCard.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(this, depositCard)
    }

    /**
     * Reduced form of the buying power card, used when layoutAssetPower finds showMaskedAmount
     * false: only the price area, the separator and the NISA block. The card itself has no
     * visibility binding, so unlike the cards from layoutAssetSection the transfer request flag
     * does not swap it out. Only its separator and NISA part react to showNisaBalanceArea.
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
        vm.assetsVM.showNisaBalanceArea()
                .subscribe(nisaSeparator.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(card, nisaSeparator)
        layoutNisaBalanceArea(card)
        ViewBuilder.addView(this, card)
    }

    /**
     * Builds the search button that createView adds to the root frame after the refresh layout. A
     * search glyph and a label sit centered in a row inside a tappable frame that calls
     * presenter.showSearchTop.
     */
    private fun ViewManager.layoutSearchButton() {
        val button = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(button).setStyleEnabled(true)
        button.applyStyle(null)
        button.applyClasses("p-sm")
        val row = FlexRowView(ViewBuilder.getContext(button))
        ViewStyler.of(row).setStyleEnabled(true)
        row.applyStyle(null)
        row.applyClasses("justify-center items-center")
        // The trailing null fills the slot for an extra rule merged after the three defaults;
        // passing null keeps only the default text, color and layout rules.
        val iconStyle = mergeStyleRules(LabelStyle.defaultText(), LabelStyle.defaultColor(), LabelStyle.defaultLayout(), null)
        val icon = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(icon).setStyleEnabled(true)
        icon.applyStyle(iconStyle)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        icon.applyClasses("text-primary")
        // The glyph's font size comes from a dimension resource through styleWith, on top of the
        // text-primary class set on the line before.
        icon.styleWith { fontSize = icon.context.dimen(R.dimen.lg_font_size_5) }
        ViewBuilder.addView(row, icon)
        icon.setIconicsText("{SS_NAVIBAR_SEARCH}")
        // ローディング中は要素を表示させない
        run {
            val labelStyle = mergeStyleRules(LabelStyle.defaultText(), LabelStyle.defaultColor(), LabelStyle.defaultLayout(), null)
            val searchLabel = AppCompatTextView(ViewBuilder.getContext(row))
            ViewStyler.of(searchLabel).setStyleEnabled(true)
            searchLabel.applyStyle(labelStyle)
            searchLabel.isHorizontalScrollBarEnabled = false
            searchLabel.isVerticalScrollBarEnabled = false
            searchLabel.setText(R.string.home_search)
            searchLabel.applyClasses("text-primary font-text-bold mx-2xs text-2xs")
            // hide() hands out loadingSubject only as an Observable, so nothing here can push
            // values into it. The label is switched between INVISIBLE and VISIBLE directly rather
            // than through yogaVisibility as elsewhere in this class. The glyph stays on screen
            // while only the text goes away during loading.
            vm.loadingSubject
                    .hide()
                    .subscribe { loading ->
                        searchLabel.visibility = if (loading) View.INVISIBLE else View.VISIBLE
                    }
                    .compositeTo(disposable)
            ViewBuilder.addView(row, searchLabel)
        }
        ViewBuilder.addView(button, row)
        // The handler is set on the outer frame, so a tap anywhere in the padded frame, not only
        // on the row, opens the search screen.
        button.setExclusiveOnClick {
            presenter.showSearchTop()
        }
        ViewBuilder.addView(this, button)
    }

    /**
     * Builds the tappable area of purchasable amounts: a yen row, a dollar row, and a link row
     * with a chevron. A tap inside the area that no child consumes reaches the area's handler and
     * opens the asset balance screen.
     */
    private fun ViewManager.layoutStockPriceArea() {
        val area = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(area).setStyleEnabled(true)
        area.applyStyle(null)
        area.setExclusiveOnClick {
            presenter.showAssetBalance()
        }

        // The yen row passes null for helpDisplayBinder, while the dollar row below passes a
        // stream and a help callback. Text and color come from separate view-model streams, both
        // built with the area's context for resource lookup.
        area.addPriceRow(
                titleId = R.string.asset_holding_foreign_stock_purchasableAmount,
                priceBinder = vm.assetsVM.displayJpyPurchasableAmount(area.context),
                priceColorBinder = vm.assetsVM.displayJpyPurchasableAmountColor(area.context),
                disposable = disposable,
                unitId = R.string.unit_yen,
                helpDisplayBinder = null,
        )

        // The dollar row's help icon follows showNisaSection wrapped by rxBool. A tap on it shows
        // the foreign purchasable amount help with the area's context.
        area.addPriceRow(
                titleId = R.string.asset_holding_foreign_stock_dollar_purchasableAmount,
                priceBinder = vm.assetsVM.displayUsdPurchasableAmount(area.context),
                priceColorBinder = vm.assetsVM.displayUsdPurchasableAmountColor(area.context),
                disposable = disposable,
                unitId = R.string.unit_dollar,
                helpDisplayBinder = rxBool(vm.assetsVM.showNisaSection),
                onHelpClick = { _ -> presenter.showForeignPurchasableAmountHelp(area.context) },
        )

        // The link row holds only a label and a chevron glyph pushed to the right by justify-end.
        // It registers no click handler, so the enclosing area's handler answers taps on it.
        val linkRow = LgView(ViewBuilder.getContext(area))
        ViewStyler.of(linkRow).setStyleEnabled(true)
        linkRow.applyStyle(null)
        linkRow.applyClasses("px-md py-md pl-lg flex-row justify-end items-center")
        val linkStyle = mergeStyleRules(LabelStyle.accentText(), null)
        val linkLabelStyle = mergeStyleRules(LabelStyle.defaultText(), LabelStyle.defaultColor(), LabelStyle.defaultLayout(), linkStyle)
        val linkLabel = AppCompatTextView(ViewBuilder.getContext(linkRow))
        ViewStyler.of(linkLabel).setStyleEnabled(true)
        linkLabel.applyStyle(linkLabelStyle)
        linkLabel.isHorizontalScrollBarEnabled = false
        linkLabel.isVerticalScrollBarEnabled = false
        linkLabel.setText(R.string.home_foreignStock_to_cacheBalance)
        linkLabel.applyClasses("text-primary")
        ViewBuilder.addView(linkRow, linkLabel)

        val chevronStyle = mergeStyleRules(LabelStyle.defaultText(), LabelStyle.defaultColor(), LabelStyle.defaultLayout(), null)
        val chevron = AppCompatTextView(ViewBuilder.getContext(linkRow))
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

    /**
     * Builds the asset transition block: a fixed-height header showing the selected bar's date and
     * value, a unit caption, a 150dp bar chart and a disclaimer. The whole container, disclaimer
     * included, follows showContents. Chart selection reaches this class through onValueSelected
     * and onNothingSelected.
     */
    private fun ViewManager.layoutTransitionChart() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setStyleEnabled(true)
        container.applyStyle(null)
        container.applyClasses("bg-default my-md")

        val chartHeader = LgView(ViewBuilder.getContext(container))
        ViewStyler.of(chartHeader).setStyleEnabled(true)
        chartHeader.applyStyle(null)
        // The header keeps a fixed 40dp height, so showing or hiding highlightLayout inside it
        // does not move the unit caption or the chart below.
        chartHeader.setHeight2(DimensionUtils.dip(chartHeader.context, 40))

        // 選択中の値を表示する領域
        val highlightLayout = LgView(ViewBuilder.getContext(chartHeader))
        ViewStyler.of(highlightLayout).setStyleEnabled(true)
        highlightLayout.applyStyle(null)
        highlightLayout.styleWith { flexDirection = YogaFlexDirection.ROW }
        // Each emission of floatSubject resizes the highlight row. A present value is truncated to
        // an Int height, so 87.6f gives 87. An empty Optional falls back to the header's current
        // height, which is 0 if the header has not been laid out yet. onValueSelected emits the
        // highlight's xPx here, and onNothingSelected emits an empty value.
        floatSubject
                .subscribe { height ->
                    highlightLayout.setHeight2(height.value?.toInt() ?: chartHeader.height)
                }
                .compositeTo(disposable)
        // The date label comes first and the value label second, in the row direction set by
        // flexDirection ROW above.
        highlightLayout.layoutHighlightDateLabel()
        highlightLayout.layoutHighlightPriceLabel()
        // The highlight row is visible only while the transition view model reports a highlighted
        // bar.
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
        // The caption puts the ten-thousand-yen unit into the parenthesis format resource, built
        // just above, so the reader knows the unit of the chart's values.
        val unitStyle = mergeStyleRules(LabelStyle.defaultText(), LabelStyle.defaultColor(), LabelStyle.defaultLayout(), null)
        val unitLabel = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(unitLabel).setStyleEnabled(true)
        unitLabel.applyStyle(unitStyle)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.setText(unitText)
        unitLabel.applyClasses("text-3xs text-dark-gray")
        unitLabel.styleWith { color = unitLabel.context.getColor(R.color.dark_gray) }
        ViewBuilder.addView(container, unitLabel)

        // Chart setup order matters here. The chart is created and sized first. The x-axis
        // renderer is then built from this chart's own viewport handler, x axis and left-axis
        // transformer, so it maps values to the same pixels as the bars.
        val chart = PannableChart(ViewBuilder.getContext(container))
        ViewStyler.of(chart).setStyleEnabled(true)
        chart.applyStyle(null)
        chart.applyClasses("mx-md")
        chart.setHeight2(DimensionUtils.dip(chart.context, 150))
        chart.applyStyle()
        chart.setDragEnabled(true)
        val viewPortHandler = chart.viewPortHandler
        val xAxis = chart.xAxis
        val transformer = chart.getTransformer(chart.axisLeft.axisDependency)
        chart.setXAxisRenderer(ChartXAxisRenderer(viewPortHandler, xAxis, transformer))
        // Month labels on the x axis are produced from the transition view model, and left-axis
        // values go through RoundedValueFormatter.
        chart.xAxis.valueFormatter = MonthAxisFormatter(chart.context, vm.assetsVM.assetTransitionViewModel)
        chart.axisLeft.valueFormatter = RoundedValueFormatter()
        val matrixTouch = chart.viewPortHandler.matrixTouch
        // The drag listener receives the chart itself, the matrixTouch matrix from its viewport
        // handler, and 3.0f. The gesture handler is set separately on the next line.
        chart.setOnTouchListener(ChartTouchListener(chart, matrixTouch, 3.0f))
        chart.setOnChartGestureListener(ChartTouchHandler(chart))
        // This UI is the selection listener, so a tapped bar or a cleared selection ends up in
        // onValueSelected or onNothingSelected at the bottom of this class.
        chart.setOnChartValueSelectedListener(this@HomeFragmentUI)
        // Each emission replaces the whole chart data. invalidate() follows because assigning data
        // alone does not redraw the chart.
        vm.assetsVM.assetTransitionViewModel
                .barChartData
                .subscribe { data ->
                    chart.data = data
                    chart.invalidate()
                }
                .compositeTo(disposable)
        ViewBuilder.addView(container, chart)

        // The disclaimer is added inside container, so it hides together with the chart whenever
        // showContents is false.
        container.layoutAssetDisclaimer()

        vm.assetsVM.assetTransitionViewModel.showContents
                .subscribe(container.yogaVisibility())
                .compositeTo(disposable)
        ViewBuilder.addView(this, container)
    }

    // Marks the screen as scrolled once it has moved past the threshold.
    private fun checkScrollPosition() {
        // Compares the raw scrollY in pixels with 100 and emits true only while isScrolled still
        // holds false. Repeated calls past the threshold therefore emit once: at scrollY 101 with
        // false it emits true, and at 150 it then does nothing. Scrolling back under 100 does not
        // reset the flag here.
        if (scrollView.scrollY > 100 && !vm.isScrolled.requireValue) {
            vm.isScrolled.onNext(true)
        }
    }

    /**
     * Builds the additional margin block into manager: a warning glyph with a heading, the
     * required deposit amount with a yen unit, an explanatory note, and a button that calls
     * presenter.onAdditionalDepositClick. It follows showAdditionalDeposit, the same stream
     * createView gives to the alert layout at the top of the root.
     */
    private fun layoutAdditionalDeposit(manager: ViewManager) {
        val container = LgView(ViewBuilder.contextOf(manager))
        ViewStyler.of(container).enabled(true)
        container.setBaseStyle(null)
        container.setClasses("mx-md mb-md p-md")
        container.setStyleBlock { }

        val headerRow = FlexRowView(ViewBuilder.contextOf(container))
        ViewStyler.of(headerRow).enabled(true)
        headerRow.setBaseStyle(null)
        headerRow.setClasses("justify-center items-center")
        // This helper styles through setBaseStyle, setClasses and combineRules. The trailing null
        // again means no extra rule beyond font, color and size.
        val iconRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
        val iconLabel = AppCompatTextView(ViewBuilder.contextOf(headerRow))
        ViewStyler.of(iconLabel).enabled(true)
        iconLabel.setBaseStyle(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.setStyleBlock { }
        ViewBuilder.addView(headerRow, iconLabel)
        iconLabel.applyIconicsText("{SS_ERROR}")
        headerRow.addLabel(headerRow.context.getString(R.string.home_assets_additionalMargin))
        ViewBuilder.addView(container, headerRow)

        val detail = LgView(ViewBuilder.contextOf(container))
        ViewStyler.of(detail).enabled(true)
        detail.setBaseStyle(null)

        val amountRow = FlexRowView(ViewBuilder.contextOf(detail))
        ViewStyler.of(amountRow).enabled(true)
        amountRow.setBaseStyle(null)
        amountRow.setClasses("mt-sm mb-md items-end")
        val amountTitle = amountRow.context.getString(R.string.home_assets_additionalMarginAmount)
        val titleRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
        val titleLabel = AppCompatTextView(ViewBuilder.contextOf(amountRow))
        ViewStyler.of(titleLabel).enabled(true)
        titleLabel.setBaseStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = amountTitle
        titleLabel.setClasses("text-2xs")
        ViewBuilder.addView(amountRow, titleLabel)

        // The amount label adds the number rule on top of the three base rules; that is what sets
        // it apart from the plain title and unit labels.
        val amountRule = combineRules(
            LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(),
            LabelStyle.number().merge(null)
        )
        val amountLabel = AppCompatTextView(ViewBuilder.contextOf(amountRow))
        ViewStyler.of(amountLabel).enabled(true)
        amountLabel.setBaseStyle(amountRule)
        amountLabel.isHorizontalScrollBarEnabled = false
        amountLabel.isVerticalScrollBarEnabled = false
        // The row aligns its children to the bottom with items-end. This -2dp bottom margin lowers
        // the larger amount text by 2dp against the title and yen unit beside it.
        amountLabel.setMarginBottom(-amountLabel.context.dip(2))
        amountLabel.setClasses("text-sm font-number-bold")
        // Each emitted amount text replaces the label's text through textWithLayout. The yen unit
        // next to it stays a fixed string read once at build time.
        vm.assetsVM.requiredDepositAmountText
            .subscribe(amountLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(amountRow, amountLabel)

        val yenText = amountRow.context.getString(R.string.unit_yen)
        val yenRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
        val yenLabel = AppCompatTextView(ViewBuilder.contextOf(amountRow))
        ViewStyler.of(yenLabel).enabled(true)
        yenLabel.setBaseStyle(yenRule)
        yenLabel.isHorizontalScrollBarEnabled = false
        yenLabel.isVerticalScrollBarEnabled = false
        yenLabel.text = yenText
        yenLabel.setClasses("text-2xs font-text-bold ml-3xs")
        ViewBuilder.addView(amountRow, yenLabel)
        ViewBuilder.addView(detail, amountRow)

        val noteRule = combineRules(
            LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(),
            combineRules(LabelStyle.multiline(), null)
        )
        val noteLabel = AppCompatTextView(ViewBuilder.contextOf(detail))
        ViewStyler.of(noteLabel).enabled(true)
        noteLabel.setBaseStyle(noteRule)
        noteLabel.isHorizontalScrollBarEnabled = false
        noteLabel.isVerticalScrollBarEnabled = false
        // setLineSpacing(0.0f, 1.0f) adds no extra spacing and uses a multiplier of 1, so the
        // multiline note keeps the font's own line height.
        noteLabel.setText(R.string.M0085)
        noteLabel.setLineSpacing(0.0f, 1.0f)
        ViewBuilder.addView(detail, noteLabel)

        val solveRule = ProjectButtonStyle.primary
        val button = Button(ViewBuilder.contextOf(detail))
        ViewStyler.of(button).enabled(true)
        button.setBaseStyle(null)
        // A platform Button carries padding from its default background. Zeroing it first leaves
        // the padding to the combined button rules set on the next line.
        button.setPadding(0, 0, 0, 0)
        button.setStyleRule(combineRules(ButtonStyle.base(), ButtonStyle.filled(), solveRule))
        // Clearing transformationMethod stops the all-caps transformation that Android buttons
        // apply by default, so the label shows exactly as the string resource spells it.
        button.transformationMethod = null
        button.setText(R.string.home_assets_additionalMarginSolve)
        button.setClasses("mt-md mx-xl font-text-bold")
        button.setExclusiveOnClick { presenter.onAdditionalDepositClick() }
        ViewBuilder.addView(detail, button)
        ViewBuilder.addView(container, detail)

        // The whole card shows only while an additional margin is required.
        vm.assetsVM.showAdditionalDeposit
            .subscribe(container.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(manager, container)
    }

    /**
     * Builds the ESOP section: a header with a title and a date text, a tappable card with the
     * current value and the profit or loss, and a loading indicator after it. The container's
     * visibility, header and indicator included, follows esopLinkedSubject.
     */
    private fun layoutAssetEsop(manager: ViewManager, uiContext: UiContext<Any>) {
        val container = LgView(ViewBuilder.contextOf(manager))
        ViewStyler.of(container).enabled(true)
        container.setBaseStyle(null)
        val title = container.context.getString(R.string.home_assets_esop)
        val model = vm.assetsVM
        // The trailing lambda runs with the section's content view as this, so views built inside
        // are added to that content rather than directly to container.
        container.homeSectionCardContentWithHeader(
            title,
            model.displayEsopDateText(container.context),
            disposable = disposable
        ) {
            val card = PressableColumnView(ViewBuilder.contextOf(this))
            ViewStyler.of(card).enabled(true)
            card.setBaseStyle(null)
            card.setBaseStyle(ViewStyle.cardBackground())
            card.setClasses("mx-md mb-xs p-md")

            val valueRow = FlexRowView(ViewBuilder.contextOf(card))
            ViewStyler.of(valueRow).enabled(true)
            valueRow.setBaseStyle(null)
            valueRow.setClasses("items-center")
            val valueTitleRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
            val valueTitle = AppCompatTextView(ViewBuilder.contextOf(valueRow))
            ViewStyler.of(valueTitle).enabled(true)
            valueTitle.setBaseStyle(valueTitleRule)
            valueTitle.isHorizontalScrollBarEnabled = false
            valueTitle.isVerticalScrollBarEnabled = false
            valueTitle.setText(R.string.home_asset_esop_current_value)
            valueTitle.setClasses("text-2xs")
            ViewBuilder.addView(valueRow, valueTitle)

            val valueRule = combineRules(
                LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(),
                LabelStyle.number().merge(null)
            )
            val valueLabel = AppCompatTextView(ViewBuilder.contextOf(valueRow))
            ViewStyler.of(valueLabel).enabled(true)
            valueLabel.setBaseStyle(valueRule)
            valueLabel.isHorizontalScrollBarEnabled = false
            valueLabel.isVerticalScrollBarEnabled = false
            valueLabel.setClasses("flex-grow flex-basis-0 text-md")
            // The value label takes the row's free width through flex-grow and flex-basis-0, with
            // auto resize on. The yen unit beside it keeps its natural width.
            valueLabel.applyAutoResize(true)
            vm.assetsVM.esopCurrentValueText
                .subscribe(valueLabel.text())
                .addTo(disposable)
            ViewBuilder.addView(valueRow, valueLabel)

            val yenText = valueRow.context.getString(R.string.unit_yen)
            val valueYenRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
            val valueYen = AppCompatTextView(ViewBuilder.contextOf(valueRow))
            ViewStyler.of(valueYen).enabled(true)
            valueYen.setBaseStyle(valueYenRule)
            valueYen.isHorizontalScrollBarEnabled = false
            valueYen.isVerticalScrollBarEnabled = false
            valueYen.text = yenText
            valueYen.setClasses("text-2xs ml-3xs")
            ViewBuilder.addView(valueRow, valueYen)
            ViewBuilder.addView(card, valueRow)

            val profitRow = FlexRowView(ViewBuilder.contextOf(card))
            ViewStyler.of(profitRow).enabled(true)
            profitRow.setBaseStyle(null)
            profitRow.setClasses("items-center")
            val profitTitleRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
            val profitTitle = AppCompatTextView(ViewBuilder.contextOf(profitRow))
            ViewStyler.of(profitTitle).enabled(true)
            profitTitle.setBaseStyle(profitTitleRule)
            profitTitle.isHorizontalScrollBarEnabled = false
            profitTitle.isVerticalScrollBarEnabled = false
            profitTitle.setText(R.string.home_asset_esop_profit_loss)
            profitTitle.setClasses("text-2xs")
            ViewBuilder.addView(profitRow, profitTitle)

            val profitRule = combineRules(
                LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(),
                LabelStyle.number().merge(null)
            )
            val profitLabel = AppCompatTextView(ViewBuilder.contextOf(profitRow))
            ViewStyler.of(profitLabel).enabled(true)
            profitLabel.setBaseStyle(profitRule)
            profitLabel.isHorizontalScrollBarEnabled = false
            profitLabel.isVerticalScrollBarEnabled = false
            profitLabel.setClasses("flex-grow flex-basis-0 text-sm")
            profitLabel.applyAutoResize(true)
            vm.assetsVM.esopProfitLossText
                .subscribe(profitLabel.text())
                .addTo(disposable)
            // The same color source is subscribed twice, once for the number and once for the yen
            // unit, so both show the same gain or loss color. Each call of
            // displayEsopProfitLossColor adds its own subscription to disposable.
            vm.assetsVM.displayEsopProfitLossColor(profitLabel.context)
                .subscribe(profitLabel.color())
                .addTo(disposable)
            ViewBuilder.addView(profitRow, profitLabel)

            val profitYenRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
            val profitYen = AppCompatTextView(ViewBuilder.contextOf(profitRow))
            ViewStyler.of(profitYen).enabled(true)
            profitYen.setBaseStyle(profitYenRule)
            profitYen.isHorizontalScrollBarEnabled = false
            profitYen.isVerticalScrollBarEnabled = false
            profitYen.setText(R.string.unit_yen)
            profitYen.setClasses("text-3xs ml-3xs")
            vm.assetsVM.displayEsopProfitLossColor(profitYen.context)
                .subscribe(profitYen.color())
                .addTo(disposable)
            ViewBuilder.addView(profitRow, profitYen)
            ViewBuilder.addView(card, profitRow)

            card.setExclusiveOnClick { presenter.onEsopClick() }
            ViewBuilder.addView(this, card)
        }

        // The loading indicator is added to container after the header content, as its sibling.
        val loadingView = LoadingView(ViewBuilder.contextOf(container), LoadingViewUI())
        ViewStyler.of(loadingView).enabled(true)
        loadingView.setBaseStyle(null)
        // When the owner of the Anko context is not an ApiLoadingHost, no loading flag is bound,
        // and the indicator stays in the state LoadingView starts in. The key string names which
        // loading flag to watch.
        val apiMixinAware = uiContext.owner as? ApiLoadingHost
        if (apiMixinAware != null) {
            apiMixinAware.loadingObservable("HomePresenter:loadingEsopKey")
                .subscribe(loadingView.loadingVisible::onNext)
                .addTo(disposable)
        }
        ViewBuilder.addView(container, loadingView)

        // Visibility of the whole ESOP section, header and indicator included.
        vm.assetsVM.esopLinkedSubject
            .subscribe(container.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(manager, container)
    }

    private var containerView: LgView? = null
    /**
     * Returns the same instance as vm; the code below reaches the view model through both names.
     */
    internal val viewModel: HomeViewModel get() = vm

    companion object {
        /** The UI's view model and presenter, as its tap listeners (NewCardNoticeClickListener) read them. */
        internal fun getViewModel(ui: HomeFragmentUI): HomeViewModel = ui.viewModel
        internal fun getPresenter(ui: HomeFragmentUI): HomePresenter = ui.presenter
    }

    /**
     * Placed by createView for the OWNED setting: a section header, then one ranking card whose
     * rising and falling callbacks go to the presenter.
     */
    private fun layoutCyveTraChange(manager: ViewManager) {
        manager.homeSectionHeader(R.string.home_asset_holding_change_title)
        manager.layoutDomesticCyveTra()
    }

    /**
     * Builds the asset section: a header with a tap overlay and a masking switch, then a column
     * holding the transition, buying power, wrap and ESOP blocks, in that order.
     */
    private fun layoutAssetInfo(manager: ViewManager, uiContext: UiContext<Any>) {
        // sectionHeaderLayout adds an absolutely positioned tap overlay to the header, and layout
        // adds the masking label and switch. The switch and showAssetSubject are bound both ways:
        // the subject, inverted, sets the checked state, and each user change writes the inverse
        // back. skipInitialValue stops the switch's starting state from being written back at
        // subscription time. When the subject echoes a value the switch already has, setChecked
        // with an unchanged value fires no new change, so the loop ends.
        manager.homeSectionHeader (
                text = R.string.home_section_title_asset,
                sectionHeaderLayout = {
                    val maskedContext = ViewBuilder.getContext(this)
                    val maskedView = MaskedRippleFrameLayout(maskedContext)
                    ViewStyler.of(maskedView).setEnabled(true)
                    maskedView.applyStyle(null)
                    // A tap on the title part of the header (left of the masking switch) opens the
                    // asset breakdown.
                    maskedView.mergeStyle {
                        // The overlay spans the full header height from the left edge and stops
                        // 120dp short of the right edge, where the switch row sits. On a 360dp
                        // wide header the tappable part is the left 240dp, so taps on the switch
                        // are not caught by the overlay.
                        position = YogaPositionType.ABSOLUTE
                        top = 0
                        bottom = 0
                        left = 0
                        right = maskedView.context.dip(120)
                    }
                    maskedView.setExclusiveOnClick {
                        presenter.navigateToAssetInfoActivity()
                    }
                    ViewBuilder.addView(this, maskedView)
                },
                layout = {
                    val rowContext = ViewBuilder.getContext(this)
                    val row = FlexRowView(rowContext)
                    ViewStyler.of(row).setEnabled(true)
                    row.applyStyle(null)
                    row.applyClassName("items-center")
                    val baseRule = mergeRules(LabelStyle.base, null)
                    val labelRule = mergeRules(LabelStyle.normal, LabelStyle.size5, LabelStyle.defaultText, baseRule)
                    val labelContext = ViewBuilder.getContext(row)
                    val label = AppCompatTextView(labelContext)
                    ViewStyler.of(label).setEnabled(true)
                    label.applyStyle(labelRule)
                    label.isHorizontalScrollBarEnabled = false
                    label.isVerticalScrollBarEnabled = false
                    label.setText(R.string.home_assets_masking)
                    label.setMarginRight(label.context.dip(8))
                    ViewBuilder.addView(row, label)
                    val switchRule = ProjectSwitchStyle.switchStyle
                    val switchContext = ViewBuilder.getContext(row)
                    val switchView = SwitchCompat(switchContext)
                    ViewStyler.of(switchView).setEnabled(true)
                    switchView.applyStyle(null)
                    switchView.isChecked = false
                    switchView.applyRule(mergeRules(SwitchStyle.defaultRule, switchRule))
                    // Keeps the masking state and the switch in sync in both directions: the
                    // switch is on while the amounts are masked.
                    viewModel.assetsViewModel.showAssetSubject.map { !it }
                            .subscribe(switchView.checked())
                            .addTo(disposable)
                    switchView.checkedChanges().skipInitialValue()
                            .subscribe { viewModel.assetsViewModel.showAssetSubject.onNext(!it) }
                            .addTo(disposable)
                    ViewBuilder.addView(row, switchView)
                    ViewBuilder.addView(this, row)
                }
        )
        // The four asset blocks go into one column, which is added to manager only after all of
        // them are built.
        val context = ViewBuilder.getContext(manager)
        val column = LgView(context)
        ViewStyler.of(column).setEnabled(true)
        column.applyStyle(null)
        layoutAssetTransition(column, uiContext)

        layoutAssetPower(column, uiContext)

        // Adds nothing when showWrapSection is false, because layoutAssetWrap returns before
        // creating any view.
        column.layoutAssetWrap(uiContext)

        layoutAssetEsop(column, uiContext)
        ViewBuilder.addView(manager, column)
    }

    /**
     * Builds the buying power section: a header, then either the full card set from
     * layoutAssetSection or the reduced card from layoutNisaBalanceSection, plus a loading
     * indicator. showMaskedAmount is a plain Boolean read once here, so a later change has no
     * effect until the screen is built again.
     */
    private fun layoutAssetPower(manager: ViewManager, uiContext: UiContext<Any>) {
        val context = ViewBuilder.getContext(manager)
        val container = LgView(context)
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        val title = container.context.getString(R.string.home_assets_power)
        container.homeSectionCardContentWithHeader(
                title = title,
                disposable = disposable
        ) {
            // A customer with a margin account sees the whole buying power card (margin, additional
            // margin and transfer request included); others see the cash and NISA parts only.
            if (viewModel.assetsViewModel.showMaskedAmount) {
                layoutAssetSection()
            } else {
                layoutNisaBalanceSection()
            }
            // The indicator is added after the cards, inside the same section content.
            val loadingContext = ViewBuilder.getContext(this)
            val loadingView = LoadingView(loadingContext, LoadingViewUI())
            ViewStyler.of(loadingView).setEnabled(true)
            loadingView.applyStyle(null)
            // Shows the loading indicator while the owner reports the buying power request as running
            val apiMixinAware = uiContext.owner as? ApiLoadingHost
            if (apiMixinAware != null) {
                apiMixinAware.loadingObservable("HomePresenter:loadingBuyingPowerKey")
                        .subscribe(loadingView.loadingVisible::onNext)
                        .addTo(disposable)
            }
            ViewBuilder.addView(this, loadingView)
        }
        ViewBuilder.addView(manager, container)
    }

    /**
     * Builds the asset transition section. A card holds the current value with its help icon, the
     * large total, the evaluated value with the total profit or loss, the bar chart and two link
     * buttons. A loading indicator is then added to parent. Subscriptions in this method are added
     * to disposables.
     */
    private fun layoutAssetTransition(parent: ViewManager, async: UiContext<Any>) {
        // Inside the homeSectionCardContent lambda, this refers to the receiver view. The UI
        // instance is therefore kept under the name ui, for its presenter, view model and
        // disposables.
        val ui = this
        parent.homeSectionCardContent {
            val card = LgView(ViewBuilder.getContext(this))
            ViewStyler.of(card).setStyleEnabled(true)
            card.applyStyleRule(null)
            card.addClasses("mb-xs mx-md py-md")

            val currentValueRow = FlexRowView(ViewBuilder.getContext(card))
            ViewStyler.of(currentValueRow).setStyleEnabled(true)
            currentValueRow.applyStyleRule(null)
            currentValueRow.addClasses("justify-center items-center")
            val currentValueRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val currentValueLabel = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
            ViewStyler.of(currentValueLabel).setStyleEnabled(true)
            currentValueLabel.applyStyleRule(currentValueRule)
            currentValueLabel.isHorizontalScrollBarEnabled = false
            currentValueLabel.isVerticalScrollBarEnabled = false
            currentValueLabel.setText(R.string.home_assets_currentValue)
            currentValueLabel.addClasses("text-2xs")
            ViewBuilder.addView(currentValueRow, currentValueLabel)
            // The help icon sits right after the label in a centered row and asks the presenter to
            // show the asset help.
            currentValueRow.helpIcon {
                ui.presenter.showAssetHelp()
            }
            ViewBuilder.addView(card, currentValueRow)

            val amountRow = FlexRowView(ViewBuilder.getContext(card))
            ViewStyler.of(amountRow).setStyleEnabled(true)
            amountRow.applyStyleRule(null)
            amountRow.addClasses("mt-2xs")
            // A number rule with no extra rule; combined into amountRule, it gives the large total
            // its number style.
            val amountNumberRule = LabelStyle.numberText.withRules(null)
            val amountRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, amountNumberRule)
            val amountLabel = AppCompatTextView(ViewBuilder.getContext(amountRow))
            ViewStyler.of(amountLabel).setStyleEnabled(true)
            amountLabel.applyStyleRule(amountRule)
            amountLabel.isHorizontalScrollBarEnabled = false
            amountLabel.isVerticalScrollBarEnabled = false
            // The total takes the row's free width through flex-grow and flex-basis-0, and
            // autoSizeText is switched on for it.
            amountLabel.addClasses("text-3xl flex-grow flex-basis-0")
            amountLabel.autoSizeText(true)
            ui.vm.assetsVM.displayAssetText
                .subscribe(amountLabel.textWithLayout())
                .addTo(ui.disposables)
            ViewBuilder.addView(amountRow, amountLabel)
            ViewBuilder.addView(card, amountRow)

            val totalRow = FlexRowView(ViewBuilder.getContext(card))
            ViewStyler.of(totalRow).setStyleEnabled(true)
            totalRow.applyStyleRule(null)
            totalRow.addClasses("justify-center items-center mt-2xs")
            // The evaluated value caption and its yen unit both carry the warning-light text rule.
            val evaluatedValueWarningRule = styleRuleOf(LabelStyle.warningLightText, null)
            val evaluatedValueRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, evaluatedValueWarningRule)
            val evaluatedValueLabel = AppCompatTextView(ViewBuilder.getContext(totalRow))
            ViewStyler.of(evaluatedValueLabel).setStyleEnabled(true)
            evaluatedValueLabel.applyStyleRule(evaluatedValueRule)
            evaluatedValueLabel.isHorizontalScrollBarEnabled = false
            evaluatedValueLabel.isVerticalScrollBarEnabled = false
            evaluatedValueLabel.setText(R.string.home_assets_evaluatedValue)
            evaluatedValueLabel.addClasses("mt-2xs")
            ViewBuilder.addView(totalRow, evaluatedValueLabel)

            val totalNumberRule = LabelStyle.numberText.withRules(null)
            val totalRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, totalNumberRule)
            val totalLabel = AppCompatTextView(ViewBuilder.getContext(totalRow))
            ViewStyler.of(totalLabel).setStyleEnabled(true)
            totalLabel.applyStyleRule(totalRule)
            totalLabel.isHorizontalScrollBarEnabled = false
            totalLabel.isVerticalScrollBarEnabled = false
            totalLabel.addClasses("pr-2xs mt-2xs text-2xs")
            totalLabel.autoSizeText(true)
            // The text and color of the total profit or loss come from two streams built with the
            // label's context. The yen unit below subscribes to the same color stream, so the
            // number and the unit match.
            ui.vm.assetsVM.displayTotalProfitLoss(totalLabel.context)
                .subscribe(totalLabel.textWithLayout())
                .addTo(ui.disposables)
            ui.vm.assetsVM.displayTotalProfitLossColor(totalLabel.context)
                .subscribe(totalLabel.color())
                .addTo(ui.disposables)
            ViewBuilder.addView(totalRow, totalLabel)

            val yenWarningRule = styleRuleOf(LabelStyle.warningLightText, null)
            val yenRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, yenWarningRule)
            val yenLabel = AppCompatTextView(ViewBuilder.getContext(totalRow))
            ViewStyler.of(yenLabel).setStyleEnabled(true)
            yenLabel.applyStyleRule(yenRule)
            yenLabel.isHorizontalScrollBarEnabled = false
            yenLabel.isVerticalScrollBarEnabled = false
            yenLabel.setText(R.string.unit_yen)
            yenLabel.addClasses("mt-2xs ml-3xs text-3xs")
            ui.vm.assetsVM.displayTotalProfitLossColor(yenLabel.context)
                .subscribe(yenLabel.color())
                .addTo(ui.disposables)
            ViewBuilder.addView(totalRow, yenLabel)
            ViewBuilder.addView(card, totalRow)

            // The chart block goes inside the card, between the totals and the link row.
            card.layoutTransitionChart()

            // Two buttons split the link row. Both use flex-grow with flex-basis-0, so they share
            // evenly the width left after the divider and their margins, whatever their label
            // lengths. Their labels may shrink, with autoSizeText on.
            val linkRow = FlexRowView(ViewBuilder.getContext(card))
            ViewStyler.of(linkRow).setStyleEnabled(true)
            linkRow.applyStyleRule(null)
            linkRow.addClasses("mt-sm")

            val assetListButton = MaskedRippleFrameLayout(ViewBuilder.getContext(linkRow))
            ViewStyler.of(assetListButton).setStyleEnabled(true)
            assetListButton.applyStyleRule(null)
            assetListButton.addClasses("flex-grow flex-basis-0 flex-row items-center justify-center mx-md my-3xs")
            assetListButton.setExclusiveOnClick {
                ui.presenter.gotoAssetList()
            }
            val assetListIconRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val assetListIcon = AppCompatTextView(ViewBuilder.getContext(assetListButton))
            ViewStyler.of(assetListIcon).setStyleEnabled(true)
            assetListIcon.applyStyleRule(assetListIconRule)
            assetListIcon.isHorizontalScrollBarEnabled = false
            assetListIcon.isVerticalScrollBarEnabled = false
            assetListIcon.addClasses("text-primary")
            ViewBuilder.addView(assetListButton, assetListIcon)
            assetListIcon.setIconicsText("{SS_ASSET_LIST}")
            val assetListSizeRule = styleRuleOf(LabelStyle.size7, null)
            val assetListLabelRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, assetListSizeRule)
            val assetListLabel = AppCompatTextView(ViewBuilder.getContext(assetListButton))
            ViewStyler.of(assetListLabel).setStyleEnabled(true)
            assetListLabel.applyStyleRule(assetListLabelRule)
            assetListLabel.isHorizontalScrollBarEnabled = false
            assetListLabel.isVerticalScrollBarEnabled = false
            assetListLabel.setText(R.string.home_assets_toAssetList)
            assetListLabel.addClasses("flex-shrink text-primary ml-2xs")
            assetListLabel.autoSizeText(true)
            ViewBuilder.addView(assetListButton, assetListLabel)
            ViewBuilder.addView(linkRow, assetListButton)

            val divider = LgView(ViewBuilder.getContext(linkRow))
            ViewStyler.of(divider).setStyleEnabled(true)
            divider.applyStyleRule(null)
            divider.addClasses("border-l")
            // setFixedWidth(2) gives the vertical divider its width, and the border-l class draws
            // its line.
            divider.setFixedWidth(2)
            ViewBuilder.addView(linkRow, divider)

            val assetManagementButton = MaskedRippleFrameLayout(ViewBuilder.getContext(linkRow))
            ViewStyler.of(assetManagementButton).setStyleEnabled(true)
            assetManagementButton.applyStyleRule(null)
            assetManagementButton.addClasses("flex-grow flex-basis-0 flex-row items-center justify-center mx-md my-3xs")
            assetManagementButton.setExclusiveOnClick {
                ui.presenter.gotoAssetManage()
            }
            val assetManagementIconRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val assetManagementIcon = AppCompatTextView(ViewBuilder.getContext(assetManagementButton))
            ViewStyler.of(assetManagementIcon).setStyleEnabled(true)
            assetManagementIcon.applyStyleRule(assetManagementIconRule)
            assetManagementIcon.isHorizontalScrollBarEnabled = false
            assetManagementIcon.isVerticalScrollBarEnabled = false
            assetManagementIcon.addClasses("text-primary")
            ViewBuilder.addView(assetManagementButton, assetManagementIcon)
            assetManagementIcon.setIconicsText("{SS_ASSET_MANAGEMENT}")
            val assetManagementSizeRule = styleRuleOf(LabelStyle.size7, null)
            val assetManagementLabelRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, assetManagementSizeRule)
            val assetManagementLabel = AppCompatTextView(ViewBuilder.getContext(assetManagementButton))
            ViewStyler.of(assetManagementLabel).setStyleEnabled(true)
            assetManagementLabel.applyStyleRule(assetManagementLabelRule)
            assetManagementLabel.isHorizontalScrollBarEnabled = false
            assetManagementLabel.isVerticalScrollBarEnabled = false
            assetManagementLabel.setText(R.string.home_assets_toAssetManagement)
            assetManagementLabel.addClasses("flex-shrink text-primary ml-2xs")
            assetManagementLabel.autoSizeText(true)
            ViewBuilder.addView(assetManagementButton, assetManagementLabel)
            ViewBuilder.addView(linkRow, assetManagementButton)
            ViewBuilder.addView(card, linkRow)
            ViewBuilder.addView(this, card)
        }

        // The loading indicator is added to parent after the section card, not inside it. Its key
        // names the current asset request.
        val loadingView = LoadingView(ViewBuilder.getContext(parent), LoadingViewUI())
        ViewStyler.of(loadingView).setStyleEnabled(true)
        loadingView.applyStyleRule(null)
        // Only owners that expose API loading state drive the loading indicator
        val apiMixinAware = async.owner as? ApiLoadingHost
        if (apiMixinAware != null) {
            apiMixinAware.loadingObservable("HomePresenter:loadingCurrentAssetKey")
                .subscribe(loadingView.loadingVisible::onNext)
                .addTo(disposables)
        }
        ViewBuilder.addView(parent, loadingView)
    }

    /**
     * Builds the wrap asset section: a header with a title and date text, rows for the current
     * value and the total profit or loss, and a loading indicator. showWrapSection is a plain
     * Boolean checked once; when it is false, the method returns before creating any view or
     * subscription.
     */
    private fun ViewManager.layoutAssetWrap(uiContext: UiContext<Any>) {
        if (!viewModel.assetsViewModel.showWrapSection) {
            return
        }
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setEnabled(true)
        card.applyStyle(null)
        val title = card.context.getString(R.string.home_assets_wrap)
        val assetsViewModel = viewModel.assetsViewModel
        card.homeSectionCardContentWithHeader(
                title,
                assetsViewModel.displayWrapAssetDateText(card.context),
                disposable = disposable
        ) {
            // Inside the content lambda, this is the section's content view, so these calls style
            // that view itself.
            applyStyleBlock { }
            applyClasses("mx-md mb-xs p-md")

            // current value row
            val currentValueRow = FlexRowView(ViewBuilder.getContext(this))
            ViewStyler.of(currentValueRow).setEnabled(true)
            currentValueRow.applyStyle(null)
            currentValueRow.applyClasses("items-center")

            val currentValueTitleRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, null)
            val currentValueTitle = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
            ViewStyler.of(currentValueTitle).setEnabled(true)
            currentValueTitle.applyStyle(currentValueTitleRule)
            currentValueTitle.isHorizontalScrollBarEnabled = false
            currentValueTitle.isVerticalScrollBarEnabled = false
            currentValueTitle.setText(R.string.home_asset_wrap_current_value)
            currentValueTitle.applyClasses("text-2xs")
            ViewBuilder.addView(currentValueRow, currentValueTitle)

            // The number rule goes only on the value labels, not on their titles or units.
            val currentValueNumberRule = LabelStyle.number.with(null)
            val currentValueRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, currentValueNumberRule)
            val currentValue = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
            ViewStyler.of(currentValue).setEnabled(true)
            currentValue.applyStyle(currentValueRule)
            currentValue.isHorizontalScrollBarEnabled = false
            currentValue.isVerticalScrollBarEnabled = false
            currentValue.applyClasses("flex-grow flex-basis-0 text-md")
            // The value label is shrinkable and also takes the row's free width through flex-grow
            // and flex-basis-0.
            currentValue.setShrinkable(true)
            viewModel.assetsViewModel.wrapCurrentValueText
                    .subscribe(RxTextView.text(currentValue))
                    .addTo(disposable)
            ViewBuilder.addView(currentValueRow, currentValue)

            val currentValueUnitText = currentValueRow.context.getString(R.string.unit_yen)
            val currentValueUnitRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, null)
            val currentValueUnit = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
            ViewStyler.of(currentValueUnit).setEnabled(true)
            currentValueUnit.applyStyle(currentValueUnitRule)
            currentValueUnit.isHorizontalScrollBarEnabled = false
            currentValueUnit.isVerticalScrollBarEnabled = false
            currentValueUnit.text = currentValueUnitText
            currentValueUnit.applyClasses("text-2xs ml-3xs")
            ViewBuilder.addView(currentValueRow, currentValueUnit)
            ViewBuilder.addView(this, currentValueRow)

            // total profit and loss row
            val profitLossRow = FlexRowView(ViewBuilder.getContext(this))
            ViewStyler.of(profitLossRow).setEnabled(true)
            profitLossRow.applyStyle(null)
            profitLossRow.applyClasses("items-center")

            val profitLossTitleRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, null)
            val profitLossTitle = AppCompatTextView(ViewBuilder.getContext(profitLossRow))
            ViewStyler.of(profitLossTitle).setEnabled(true)
            profitLossTitle.applyStyle(profitLossTitleRule)
            profitLossTitle.isHorizontalScrollBarEnabled = false
            profitLossTitle.isVerticalScrollBarEnabled = false
            profitLossTitle.setText(R.string.home_asset_wrap_total_profit_loss)
            profitLossTitle.applyClasses("text-2xs")
            ViewBuilder.addView(profitLossRow, profitLossTitle)

            val profitLossNumberRule = LabelStyle.number.with(null)
            val profitLossRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, profitLossNumberRule)
            val profitLoss = AppCompatTextView(ViewBuilder.getContext(profitLossRow))
            ViewStyler.of(profitLoss).setEnabled(true)
            profitLoss.applyStyle(profitLossRule)
            profitLoss.isHorizontalScrollBarEnabled = false
            profitLoss.isVerticalScrollBarEnabled = false
            profitLoss.applyClasses("flex-grow flex-basis-0 text-sm")
            profitLoss.setShrinkable(true)
            // The profit or loss text and its color are separate streams. The unit label below
            // subscribes to the same color source, so it matches the number.
            viewModel.assetsViewModel.wrapTotalProfitLossText
                    .subscribe(RxTextView.text(profitLoss))
                    .addTo(disposable)
            viewModel.assetsViewModel.displayWrapTotalProfitLossColor(profitLoss.context)
                    .subscribe(RxTextView.color(profitLoss))
                    .addTo(disposable)
            ViewBuilder.addView(profitLossRow, profitLoss)

            val profitLossUnitRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, null)
            val profitLossUnit = AppCompatTextView(ViewBuilder.getContext(profitLossRow))
            ViewStyler.of(profitLossUnit).setEnabled(true)
            profitLossUnit.applyStyle(profitLossUnitRule)
            profitLossUnit.isHorizontalScrollBarEnabled = false
            profitLossUnit.isVerticalScrollBarEnabled = false
            profitLossUnit.setText(R.string.unit_yen)
            profitLossUnit.applyClasses("text-3xs ml-3xs")
            viewModel.assetsViewModel.displayWrapTotalProfitLossColor(profitLossUnit.context)
                    .subscribe(RxTextView.color(profitLossUnit))
                    .addTo(disposable)
            ViewBuilder.addView(profitLossRow, profitLossUnit)
            ViewBuilder.addView(this, profitLossRow)

            // loading indicator, bound only when the owner exposes loading observables
            val loadingView = LoadingView(ViewBuilder.getContext(this), LoadingViewUI())
            ViewStyler.of(loadingView).setEnabled(true)
            loadingView.applyStyle(null)
            (uiContext.owner as? ApiLoadingHost)?.let { apiMixinAware ->
                apiMixinAware.loadingObservable("HomePresenter:loadingWrapAssetKey")
                        .subscribe(loadingView.loadingVisible::onNext)
                        .addTo(disposable)
            }
            ViewBuilder.addView(this, loadingView)
        }
        ViewBuilder.addView(this, card)
    }

    /**
     * Builds the right-aligned disclaimer line placed below the transition chart. The container's
     * visibility follows showDisclaimerText, and the text comes from a stream built with the
     * label's context.
     */
    private fun ViewManager.layoutAssetDisclaimer() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.applyClasses("mt-md")
        val rule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, null)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClasses("mr-md text-align-right text-3xs text-dark-gray")
        viewModel.assetsViewModel.disclaimerText(label.context)
                .subscribe(label.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(container, label)
        viewModel.assetsViewModel.showDisclaimerText
                .subscribe(container.yogaVisibility())
                .addTo(disposable)
        ViewBuilder.addView(this, container)
    }

    /**
     * One ranking card whose rising and falling callbacks open the owned-stock rankings through
     * the presenter. The subtitle string is read once at build time.
     */
    private fun ViewManager.layoutDomesticCyveTra() {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setEnabled(true)
        card.applyStyle(null)
        val subTitle = card.context.getString(R.string.home_asset_holding_change_sub_title)
        card.layoutHomeRanking(
                subTitle,
                { presenter.showCyveTraRankingUp() },
                { presenter.showCyveTraRankingDown() }
        )
        ViewBuilder.addView(this, card)
    }

    /**
     * Same shape as the owned-stock card, with the domestic favorite callbacks.
     */
    private fun ViewManager.layoutFavoriteDomesticStock() {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setEnabled(true)
        card.applyStyle(null)
        val subTitle = card.context.getString(R.string.home_favorite_domestic_stocks_ranking_sub_title)
        card.layoutHomeRanking(
                subTitle,
                { presenter.showFavoriteDomesticRankingUp() },
                { presenter.showFavoriteDomesticRankingDown() }
        )
        ViewBuilder.addView(this, card)
    }

    /**
     * Same shape again, for foreign favorite stocks.
     */
    private fun ViewManager.layoutFavoriteForeignStock() {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setEnabled(true)
        card.applyStyle(null)
        val subTitle = card.context.getString(R.string.home_favorite_foreign_stocks_ranking_sub_title)
        card.layoutHomeRanking(
                subTitle,
                { presenter.showFavoriteForeignRankingUp() },
                { presenter.showFavoriteForeignRankingDown() }
        )
        ViewBuilder.addView(this, card)
    }

    /**
     * Placed by createView for the FAVORITE setting: a section header, then the domestic favorite
     * ranking card, then the foreign one.
     */
    private fun ViewManager.layoutFavoriteStocksChange() {
        homeSectionHeader(R.string.home_favorite_stocks_change_title)
        layoutFavoriteDomesticStock()
        layoutFavoriteForeignStock()
    }

    /**
     * The date label for the highlight row in layoutTransitionChart. Its text follows
     * highlightedFormattedDate, and the subscription is kept in disposable.
     */
    @SuppressLint("CheckResult")
    private fun ViewManager.layoutHighlightDateLabel() {
        val captionRule = combineRules(LabelStyle.caption, null)
        val rule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, captionRule)
        val label = AppCompatTextView(ViewBuilder.getContext(this))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        viewModel.assetsViewModel.assetTransitionViewModel.highlightedFormattedDate
                .subscribe(label.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(this, label)
    }

    /**
     * The value label for the same highlight row. highlightedFormattedValue is built with the
     * label's context, and each result replaces the label's text.
     */
    @SuppressLint("CheckResult")
    private fun ViewManager.layoutHighlightPriceLabel() {
        val styleRule = styleRuleOf(LabelStyle.size7, null)
        val labelStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, styleRule)
        val label = AppCompatTextView(ViewBuilder.getContext(this))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyleRule(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.styleWith { }
        viewModel.assetsViewModel.assetTransitionViewModel
            .highlightedFormattedValue(label.context)
            .subscribe(label.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(this, label)
    }

    /**
     * Builds the tappable margin area: a divider, the purchasable margin row, a compact collateral
     * ratio row, a larger collateral ratio block with a ratio bar, and a transfer link. Taps that
     * nothing inside consumes go to presenter.showAssetMarginHolding. In this class it is reached
     * only through layoutAssetSection, which layoutAssetPower builds only when showMaskedAmount is
     * true.
     */
    private fun ViewManager.layoutMarginProfitArea() {
        val touchableView = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(touchableView).setEnabled(true)
        touchableView.applyStyleRule(null)
        touchableView.setExclusiveOnClick {
            presenter.showAssetMarginHolding()
        }

        val divider = LgView(ViewBuilder.getContext(touchableView))
        ViewStyler.of(divider).setEnabled(true)
        divider.applyStyleRule(null)
        divider.setHeight2(divider.context.dpToPx(0.5f))
        divider.applyClassNames("mx-md border-b-0.5 border-light")
        ViewBuilder.addView(touchableView, divider)

        // The positional arguments follow addPriceRow's order: title, text stream, color stream
        // (none here), disposable, unit, help binder (none here), then an empty decorator.
        touchableView.addPriceRow(
            R.string.home_assets_purchasableMargin,
            viewModel.assetsViewModel.marginPurchasableAmountText,
            null,
            disposable,
            R.string.unit_yen,
            null,
            decorator = { }
        )
        // The compact ratio row gets the showMaskedAmount flag negated, while the large ratio
        // block below gets it as is, so the two take opposite settings of the same flag. Its help
        // tap shows the collateral ratio help.
        touchableView.addPriceRowWithHelp(
            R.string.home_assets_collateralRatio,
            viewModel.assetsViewModel.advanceDepositRatioText,
            null,
            disposable,
            R.string.unit_percent,
            createBooleanSubject(viewModel.assetsViewModel.showMaskedAmount).negate(),
            { presenter.showCollateralRatioHelp(touchableView.context) },
            { }
        )

        // Collateral ratio block with its ratio bar, shown only while the flag is set
        val ratioArea = LgView(ViewBuilder.getContext(touchableView))
        ViewStyler.of(ratioArea).setEnabled(true)
        ratioArea.applyStyleRule(null)

        val ratioContent = LgView(ViewBuilder.getContext(ratioArea))
        ViewStyler.of(ratioContent).setEnabled(true)
        ratioContent.applyStyleRule(null)
        ratioContent.applyClassNames("mt-md")

        val titleRow = FlexRowView(ViewBuilder.getContext(ratioContent))
        ViewStyler.of(titleRow).setEnabled(true)
        titleRow.applyStyleRule(null)
        titleRow.applyClassNames("justify-center items-center")

        // The flexible spacer on the left and the flexible help area on the right grow equally,
        // which keeps the title centered. With a 320px row and a 100px title, each side gets
        // 110px, and the help icon sits inside the right side without pushing the title off
        // center.
        val leftSpacer = LgView(ViewBuilder.getContext(titleRow))
        ViewStyler.of(leftSpacer).setEnabled(true)
        leftSpacer.applyStyleRule(null)
        leftSpacer.applyClassNames("flex-grow flex-basis-0")
        ViewBuilder.addView(titleRow, leftSpacer)

        val titleLabelStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.applyStyleRule(titleLabelStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.home_assets_collateralRatio)
        titleLabel.applyClassNames("text-2xs")
        ViewBuilder.addView(titleRow, titleLabel)

        val helpArea = LgView(ViewBuilder.getContext(titleRow))
        ViewStyler.of(helpArea).setEnabled(true)
        helpArea.applyStyleRule(null)
        // items-start keeps the help icon at the top of the help area, level with the title's
        // first line.
        helpArea.applyClassNames("flex-grow flex-basis-0 justify-center items-start")
        // The help icon is 14 by 14 and opens the same collateral ratio help as the compact row
        // above.
        helpArea.helpIcon(14, 14) {
            presenter.showCollateralRatioHelp(helpArea.context)
        }
        ViewBuilder.addView(titleRow, helpArea)
        ViewBuilder.addView(ratioContent, titleRow)

        val valueRow = FlexRowView(ViewBuilder.getContext(ratioContent))
        ViewStyler.of(valueRow).setEnabled(true)
        valueRow.applyStyleRule(null)
        valueRow.applyClassNames("mt-2xs justify-center items-center")
        valueRow.styleWith { }

        val numberStyle = LabelStyle.numberText.extend(null)
        val valueLabelStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberStyle)
        val valueLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
        ViewStyler.of(valueLabel).setEnabled(true)
        valueLabel.applyStyleRule(valueLabelStyle)
        valueLabel.isHorizontalScrollBarEnabled = false
        valueLabel.isVerticalScrollBarEnabled = false
        valueLabel.applyClassNames("text-xl")
        valueLabel.setTextAnimated(true)
        // The large ratio number shows the same advanceDepositRatioText stream as the compact row,
        // here in text-xl with setTextAnimated on.
        viewModel.assetsViewModel.advanceDepositRatioText
            .subscribe(valueLabel.textWithLayout())
            .addTo(disposable)
        // The number and the percent unit both take their color from
        // displayAdvanceDepositRatioColor, each through its own subscription.
        viewModel.assetsViewModel
            .displayAdvanceDepositRatioColor(valueLabel.context)
            .subscribe(RxTextView.color(valueLabel))
            .addTo(disposable)
        ViewBuilder.addView(valueRow, valueLabel)

        val unitStyle = styleRuleOf(LabelStyle.size8, null)
        val unitLabelStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, unitStyle)
        val unitLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
        ViewStyler.of(unitLabel).setEnabled(true)
        unitLabel.applyStyleRule(unitLabelStyle)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.setText(R.string.unit_percent)
        unitLabel.applyClassNames("ml-2xs mt-xs text-2xs")
        viewModel.assetsViewModel
            .displayAdvanceDepositRatioColor(unitLabel.context)
            .subscribe(RxTextView.color(unitLabel))
            .addTo(disposable)
        ViewBuilder.addView(valueRow, unitLabel)
        ViewBuilder.addView(ratioContent, valueRow)
        ViewBuilder.addView(ratioArea, ratioContent)

        val barArea = LgView(ViewBuilder.getContext(ratioArea))
        ViewStyler.of(barArea).setEnabled(true)
        barArea.applyStyleRule(null)
        barArea.applyClassNames("mt-sm justify-center items-center pb-md")
        // The bar's width is deviceWidth minus 64dp converted to pixels, with deviceWidth used as
        // pixels. On a 1080px wide screen at density 3.0, the bar is 1080 − 192 = 888px wide.
        barArea.marginDepositRatioBar(
            deviceWidth - barArea.context.dpToPx(64),
            viewModel.assetsViewModel.advanceDepositRatioBar,
            disposable
        )
        ViewBuilder.addView(ratioArea, barArea)
        // createBooleanSubject turns the one-time showMaskedAmount Boolean into a stream, so it
        // can feed yogaVisibility like the other flags.
        createBooleanSubject(viewModel.assetsViewModel.showMaskedAmount)
            .subscribe(ratioArea.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(touchableView, ratioArea)

        // items-end puts the transfer link at the right edge. The area's visibility follows
        // showTransferMarginDepositButton, and a tap on the link asks the presenter to show the
        // transfer deposit screen.
        val transferArea = LgView(ViewBuilder.getContext(touchableView))
        ViewStyler.of(transferArea).setEnabled(true)
        transferArea.applyStyleRule(null)
        transferArea.applyClassNames("items-end")

        val transferButton = MaskedRippleFrameLayout(ViewBuilder.getContext(transferArea))
        ViewStyler.of(transferButton).setEnabled(true)
        transferButton.applyStyleRule(null)
        transferButton.applyClassNames("px-md pb-md pl-lg flex-row justify-end items-center")

        val transferStyle = styleRuleOf(LabelStyle.size8, null)
        val transferLabelStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, transferStyle)
        val transferLabel = AppCompatTextView(ViewBuilder.getContext(transferButton))
        ViewStyler.of(transferLabel).setEnabled(true)
        transferLabel.applyStyleRule(transferLabelStyle)
        transferLabel.isHorizontalScrollBarEnabled = false
        transferLabel.isVerticalScrollBarEnabled = false
        transferLabel.setText(R.string.home_asset_transfer_deposit)
        transferLabel.applyClassNames("text-primary")
        ViewBuilder.addView(transferButton, transferLabel)

        val chevronStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val chevronLabel = AppCompatTextView(ViewBuilder.getContext(transferButton))
        ViewStyler.of(chevronLabel).setEnabled(true)
        chevronLabel.applyStyleRule(chevronStyle)
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        chevronLabel.applyClassNames("text-xs text-primary")
        ViewBuilder.addView(transferButton, chevronLabel)
        chevronLabel.setIconicsText("{SS_CHEVRON}")

        transferButton.setExclusiveOnClick {
            presenter.showAssetTransferDeposit()
        }
        ViewBuilder.addView(transferArea, transferButton)
        viewModel.assetsViewModel.showTransferMarginDepositButton
            .subscribe(transferArea.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(touchableView, transferArea)
        ViewBuilder.addView(this, touchableView)
    }

    /**
     * Builds the market section: a header, a title row with a settings icon and a list link, an
     * empty-state message, and a horizontal strip with one card per market index. The settlement
     * and news card from layoutNewCard comes after it. Because layoutNewCard is called only here,
     * that card appears only when the MARKET setting is placed.
     */
    private fun layoutMarketInfo(manager: ViewManager, uiContext: UiContext<Any>) {
        manager.homeSectionHeader(R.string.home_section_title_market)
        val section = LgView(ViewBuilder.contextOf(manager))
        ViewStyler.of(section).setEnabled(true)
        section.applyStyleRule(null)
        // マーケット情報タイトル
        val titleRow = FlexRowView(ViewBuilder.contextOf(section))
        ViewStyler.of(titleRow).setEnabled(true)
        titleRow.applyStyleRule(null)
        titleRow.applyClasses("items-center")
        val titleRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
        val titleLabel = AppCompatTextView(ViewBuilder.contextOf(titleRow))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.applyStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.home_market_index_title)
        titleLabel.applyClasses("text-2xs font-text-bold mb-2xs ml-md")
        ViewBuilder.addView(titleRow, titleLabel)

        // settingButton is created from titleRow.context directly.
        val settingButton = MaskedRippleFrameLayout(titleRow.context)
        ViewBuilder.contextOf(titleRow)
        ViewStyler.of(settingButton).setEnabled(true)
        settingButton.applyStyleRule(null)
        val settingRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
        val settingIcon = AppCompatTextView(ViewBuilder.contextOf(settingButton))
        ViewStyler.of(settingIcon).setEnabled(true)
        settingIcon.applyStyleRule(settingRule)
        settingIcon.isHorizontalScrollBarEnabled = false
        settingIcon.isVerticalScrollBarEnabled = false
        settingIcon.applyClasses("ml-sm mb-2xs")
        settingIcon.applyStyleBinding { }
        // The settings glyph is given a 32dp square, which is also its tappable size inside the
        // button frame.
        val iconSize = DimensionUtils.dip(settingIcon.context, 32)
        settingIcon.setWidth2(iconSize)
        settingIcon.setHeight2(iconSize)
        ViewBuilder.addView(settingButton, settingIcon)
        settingIcon.setIconicsLabel("{SS_SETTING}")
        settingButton.setExclusiveOnClick {
            presenter.showIndexSetting()
        }
        ViewBuilder.addView(titleRow, settingButton)

        val spacer = LgView(ViewBuilder.contextOf(titleRow))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.applyStyleRule(null)
        // The spacer takes the row's free width, pushing the list link to the right edge while the
        // title and settings icon stay on the left.
        spacer.setFlexGrow2()
        ViewBuilder.addView(titleRow, spacer)

        val showListButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(titleRow))
        ViewStyler.of(showListButton).setEnabled(true)
        showListButton.applyStyleRule(null)
        showListButton.applyClasses("mr-md flex-row mb-2xs items-center")
        val linkRule = combineRules(LabelStyle.linkText, null)
        val showListRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, linkRule)
        val showListLabel = AppCompatTextView(ViewBuilder.contextOf(showListButton))
        ViewStyler.of(showListLabel).setEnabled(true)
        showListLabel.applyStyleRule(showListRule)
        showListLabel.isHorizontalScrollBarEnabled = false
        showListLabel.isVerticalScrollBarEnabled = false
        showListLabel.setText(R.string.home_market_index_show_list)
        showListLabel.applyClasses("text-primary")
        ViewBuilder.addView(showListButton, showListLabel)
        val chevronRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
        val chevronIcon = AppCompatTextView(ViewBuilder.contextOf(showListButton))
        ViewStyler.of(chevronIcon).setEnabled(true)
        chevronIcon.applyStyleRule(chevronRule)
        chevronIcon.isHorizontalScrollBarEnabled = false
        chevronIcon.isVerticalScrollBarEnabled = false
        chevronIcon.applyClasses("text-xs text-primary")
        ViewBuilder.addView(showListButton, chevronIcon)
        chevronIcon.setIconicsLabel("{SS_CHEVRON}")
        showListButton.setExclusiveOnClick {
            presenter.showIndexList()
        }
        ViewBuilder.addView(titleRow, showListButton)
        ViewBuilder.addView(section, titleRow)

        val emptyMessage = section.context.getString(R.string.M0074)
        // The empty-state message is driven by hasMarketIndexObservable through negate, so it
        // shows when that stream reports false.
        section.addEmptyState(emptyMessage, viewModel.hasMarketIndexObservable.negate(), disposable)

        // horizontalCardScrollView calls this lambda with the current index list and its own
        // disposable. That parameter shadows the class's disposable, so every subscription made
        // for a card goes to the one the helper supplies. The touch listener chained after the
        // call is set on the view the helper returns.
        section.horizontalCardScrollView(viewModel.marketIndexListSubject, { }, disposable) { indexList, disposable ->
            for (model in indexList) {
                // One card per index model; the card's tap passes that same model to
                // presenter.showMarketIndexDetail.
                val card = MaskedRippleFrameLayout(ViewBuilder.contextOf(this))
                ViewStyler.of(card).setEnabled(true)
                card.applyStyleRule(null)
                card.setExclusiveOnClick {
                    presenter.showMarketIndexDetail(model)
                }
                card.applyStyleBinding { }

                val column = ColumnView(ViewBuilder.contextOf(card))
                ViewStyler.of(column).setEnabled(true)
                column.applyStyleRule(null)
                column.applyClasses("m-md")

                val nameRow = FlexRowView(ViewBuilder.contextOf(column))
                ViewStyler.of(nameRow).setEnabled(true)
                nameRow.applyStyleRule(null)
                // The name row has a fixed 14dp height, so the flag and the rows under it sit at
                // the same offsets in every card.
                nameRow.setHeight2(DimensionUtils.dip(nameRow.context, 14))
                nameRow.applyClasses("items-center")

                val nameRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
                val nameLabel = AppCompatTextView(ViewBuilder.contextOf(nameRow))
                ViewStyler.of(nameLabel).setEnabled(true)
                nameLabel.applyStyleRule(nameRule)
                nameLabel.isHorizontalScrollBarEnabled = false
                nameLabel.isVerticalScrollBarEnabled = false
                nameLabel.applyClasses("text-2xs")
                nameLabel.applyStyleRule(LabelStyle.nameText)
                nameLabel.applyStyleBinding { }
                // A long name is cut with an ellipsis at the end, and auto resize is allowed down
                // to a 10dp minimum text size.
                nameLabel.ellipsize = TextUtils.TruncateAt.END
                nameLabel.id = R.id.home_screen_market_index_name
                nameLabel.setAutoResize(true, minTextSize = DimensionUtils.dip(nameLabel.context, 10))
                // A missing shortName is mapped to an empty string before it reaches the label.
                rxStringOptional(model.index.shortName).mapStringOrDefault("")
                    .subscribe(nameLabel.textWithLayout()).addTo(disposable)
                ViewBuilder.addView(nameRow, nameLabel)

                val flagViewModel = ImageViewModel()
                val scaleType = ImageView.ScaleType.FIT_CENTER
                val flagImage = ImageViewWrapper(ViewBuilder.contextOf(nameRow), flagViewModel, scaleType)
                ViewStyler.of(flagImage).setEnabled(true)
                flagImage.applyStyleRule(null)
                flagImage.applyStyleBinding { }
                // The flag drawable stream is bound into the image wrapper's imageResource.
                model.countryFlagDrawable.bindTo(flagImage.vm.imageResource).addTo(disposable)
                ViewBuilder.addView(nameRow, flagImage)
                ViewBuilder.addView(column, nameRow)

                val lastPriceNumberRule = LabelStyle.numberText.combine(null)
                val lastPriceRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, lastPriceNumberRule)
                val lastPriceLabel = AppCompatTextView(ViewBuilder.contextOf(column))
                ViewStyler.of(lastPriceLabel).setEnabled(true)
                lastPriceLabel.applyStyleRule(lastPriceRule)
                lastPriceLabel.isHorizontalScrollBarEnabled = false
                lastPriceLabel.isVerticalScrollBarEnabled = false
                lastPriceLabel.applyClasses("text-sm")
                lastPriceLabel.applyStyleBinding { }
                lastPriceLabel.setAutoResize(true)
                // The last price shows the latest text. priceBlink on updateSubject drives a text
                // blink through blinkTextByUpdateModel when the price is updated.
                model.last.subscribe(lastPriceLabel.textWithLayout()).addTo(disposable)
                model.updateSubject.priceBlink().subscribe(lastPriceLabel.blinkTextByUpdateModel()).addTo(disposable)
                ViewBuilder.addView(column, lastPriceLabel)

                val changeNumberRule = LabelStyle.numberText.combine(null)
                val changeRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, changeNumberRule)
                val changeLabel = AppCompatTextView(ViewBuilder.contextOf(column))
                ViewStyler.of(changeLabel).setEnabled(true)
                changeLabel.applyStyleRule(changeRule)
                changeLabel.isHorizontalScrollBarEnabled = false
                changeLabel.isVerticalScrollBarEnabled = false
                changeLabel.applyClasses("text-2xs")
                changeLabel.applyStyleBinding { }
                changeLabel.setAutoResize(true)
                model.change.subscribe(changeLabel.textWithLayout()).addTo(disposable)
                // The change and change ratio colors come from number streams run through
                // formatOptionalNumber with the label's context.
                model.changeColor.formatOptionalNumber(changeLabel.context).subscribe(RxTextView.color(changeLabel)).addTo(disposable)
                ViewBuilder.addView(column, changeLabel)

                val rateNumberRule = LabelStyle.numberText.combine(null)
                val rateRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, rateNumberRule)
                val rateLabel = AppCompatTextView(ViewBuilder.contextOf(column))
                ViewStyler.of(rateLabel).setEnabled(true)
                rateLabel.applyStyleRule(rateRule)
                rateLabel.isHorizontalScrollBarEnabled = false
                rateLabel.isVerticalScrollBarEnabled = false
                rateLabel.applyClasses("text-2xs")
                rateLabel.applyStyleBinding { }
                rateLabel.setAutoResize(true)
                model.changeRatio.putUnitPercent(rateLabel.context).subscribe(rateLabel.textWithLayout()).addTo(disposable)
                model.changeRatioColor.formatOptionalNumber(rateLabel.context).subscribe(RxTextView.color(rateLabel)).addTo(disposable)
                // rateLabel and the 20dp rateSpace below are bound to isShowRate and to its
                // negation. One of the two takes the slot, so the card's height stays steady
                // whether or not the rate is available.
                model.isShowRate(rateLabel.context).subscribe(rateLabel.yogaVisibility()).addTo(disposable)
                ViewBuilder.addView(column, rateLabel)

                val rateSpace = LgView(ViewBuilder.contextOf(column))
                ViewStyler.of(rateSpace).setEnabled(true)
                rateSpace.applyStyleRule(null)
                rateSpace.applyStyleBinding { }
                rateSpace.setHeight2(DimensionUtils.dip(rateSpace.context, 20))
                model.isShowRate(rateSpace.context).negate()
                    .subscribe(rateSpace.yogaVisibility()).addTo(disposable)
                ViewBuilder.addView(column, rateSpace)

                val timeRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
                val timeLabel = AppCompatTextView(ViewBuilder.contextOf(column))
                ViewStyler.of(timeLabel).setEnabled(true)
                timeLabel.applyStyleRule(timeRule)
                timeLabel.isHorizontalScrollBarEnabled = false
                timeLabel.isVerticalScrollBarEnabled = false
                timeLabel.applyClasses("text-3xs text-dark-gray")
                timeLabel.applyStyleBinding { }
                timeLabel.setAutoResize(true)
                // The update time text comes from formattedLastTime, built with the label's
                // context.
                model.formattedLastTime(timeLabel.context).subscribe(RxTextView.text(timeLabel)).addTo(disposable)
                ViewBuilder.addView(column, timeLabel)

                ViewBuilder.addView(card, column)
                ViewBuilder.addView(this, card)
            }
        }.setOnTouchListener(object : View.OnTouchListener {
            // Keeps pull-to-refresh from reacting while the cards are scrolled sideways
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Reads event.action. ACTION_MOVE turns pull-to-refresh off, so a sideways drag of
                // the cards does not start a refresh, and ACTION_UP or ACTION_CANCEL turns it back
                // on. Each branch still passes the event to v.onTouchEvent and returns its result,
                // so the strip keeps scrolling. In one drag, down passes straight through, each
                // move disables refresh, and the final up enables it again.
                return when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        swipeRefreshLayout.isEnabled = false
                        v.onTouchEvent(event)
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        swipeRefreshLayout.isEnabled = true
                        v.onTouchEvent(event)
                    }
                    else -> v.onTouchEvent(event)
                }
            }
        })
        // The section goes in first, and layoutNewCard then adds its card after it in manager.
        ViewBuilder.addView(manager, section)
        manager.layoutNewCard(uiContext)
    }

    /**
     * Builds the prompt shown in the deposit card: a divider, a title, a theme-supplied image,
     * three lines of explanation, a caption, a minimum deposit row, and a 240 by 40dp button that
     * calls presenter.onMoreDepositClick.
     */
    private fun ViewManager.layoutMoreDepositArea() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setLayoutEnabled(true)
        container.applyDefaultStyle(null)
        container.applyClasses("pb-sm")

        val divider = LgView(ViewBuilder.getContext(container))
        ViewStyler.of(divider).setLayoutEnabled(true)
        divider.applyDefaultStyle(null)
        divider.applyClasses("mx-md border-b-0.5 border-light")
        divider.setHeight2(divider.context.dpToPx(0.5f))
        ViewBuilder.addView(container, divider)

        val titleText = container.context.getString(R.string.asset_holding_margin_title)
        val titleRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
        val title = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(title).setLayoutEnabled(true)
        title.applyDefaultStyle(titleRule)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.text = titleText
        title.applyClasses("text-dark-gray text-2xs mt-md ml-md font-text-bold")
        ViewBuilder.addView(container, title)

        val body = LgView(ViewBuilder.getContext(container))
        ViewStyler.of(body).setLayoutEnabled(true)
        body.applyDefaultStyle(null)
        body.applyClasses("items-center")

        val imageViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val image = ImageViewWrapper(ViewBuilder.getContext(body), imageViewModel, scaleType)
        ViewStyler.of(image).setLayoutEnabled(true)
        image.applyDefaultStyle(null)
        image.applyClasses("mt-md")
        image.styleWith { }
        // The image resource is read from the theme attribute lg_margin_transfer, so each theme
        // can supply its own drawable.
        image.vm.imageResource.onNextOptional(image.context.getResIdFromTheme2(R.attr.lg_margin_transfer))
        ViewBuilder.addView(body, image)

        val startMarginText = body.context.getString(R.string.home_assets_startMargin)
        val startMarginSizeRule = combineRules(LabelStyle.bodyText, null)
        val startMarginRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, startMarginSizeRule)
        val startMargin = AppCompatTextView(ViewBuilder.getContext(body))
        ViewStyler.of(startMargin).setLayoutEnabled(true)
        startMargin.applyDefaultStyle(startMarginRule)
        startMargin.isHorizontalScrollBarEnabled = false
        startMargin.isVerticalScrollBarEnabled = false
        startMargin.text = startMarginText
        // setLines(3) makes the label exactly three lines tall, whatever the string's length.
        startMargin.setLines(3)
        startMargin.applyClasses("text-align-center mt-sm mb-lg")
        ViewBuilder.addView(body, startMargin)

        // A caption line sits between the explanation and the minimum deposit row.
        body.addCaptionLabelText(body.context.getString(R.string.home_assets_startMarginHow))

        val depositRow = FlexRowView(ViewBuilder.getContext(body))
        ViewStyler.of(depositRow).setLayoutEnabled(true)
        depositRow.applyDefaultStyle(null)
        depositRow.applyClasses("mt-xs mb-md items-center")

        val minimumDepositText = depositRow.context.getString(R.string.home_assets_minimumDeposit)
        val minimumDepositSizeRule = combineRules(LabelStyle.captionText, null)
        val minimumDepositRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, minimumDepositSizeRule)
        val minimumDeposit = AppCompatTextView(ViewBuilder.getContext(depositRow))
        ViewStyler.of(minimumDeposit).setLayoutEnabled(true)
        minimumDeposit.applyDefaultStyle(minimumDepositRule)
        minimumDeposit.isHorizontalScrollBarEnabled = false
        minimumDeposit.isVerticalScrollBarEnabled = false
        minimumDeposit.text = minimumDepositText
        minimumDeposit.applyClasses("font-text-bold")
        ViewBuilder.addView(depositRow, minimumDeposit)

        // The row pairs the bold minimum deposit label with a caption text beside it.
        depositRow.addCaptionLabelText(depositRow.context.getString(R.string.home_assets_startMarginNeeded))
        ViewBuilder.addView(body, depositRow)
        ViewBuilder.addView(container, body)

        val buttonRow = FlexRowView(ViewBuilder.getContext(container))
        ViewStyler.of(buttonRow).setLayoutEnabled(true)
        buttonRow.applyDefaultStyle(null)
        buttonRow.styleWith { }

        val primaryRule = ProjectButtonStyle.primaryStyle
        val button = Button(ViewBuilder.getContext(buttonRow))
        ViewStyler.of(button).setLayoutEnabled(true)
        button.applyDefaultStyle(null)
        // As for the additional margin button, padding is cleared before the button rules are
        // applied, and the all-caps transformation is removed.
        button.setPadding(0, 0, 0, 0)
        button.applyRule(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, primaryRule))
        button.transformationMethod = null
        button.setText(R.string.holding_open_after_doHoldingChange)
        button.styleWith { }
        // The button has a fixed size of 240 by 40dp rather than stretching with the row.
        button.setWidth2(button.context.dpToPx(240))
        button.setHeight2(button.context.dpToPx(40))
        button.setExclusiveOnClick { presenter.onMoreDepositClick() }
        ViewBuilder.addView(buttonRow, button)
        ViewBuilder.addView(container, buttonRow)
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds the card with a date header, a settlement and event list, a news footer and a loading
     * indicator. A tap on the list frame calls newCardClick, and a tap on the footer calls
     * newCardFooterClick with the footer view, both on the UI instance.
     */
    private fun ViewManager.layoutNewCard(uiContext: UiContext<Any>) {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setLayoutEnabled(true)
        card.applyDefaultStyle(null)
        val noticeViewModel = viewModel.noticeViewModel
        val cardContext = card.context
        card.homeSectionCardContentWithHeader(noticeViewModel.dateLabelText(cardContext), disposable) {
            // The lambda's receiver is the section content view, so the UI is taken through the
            // labeled this for its view model, disposable and click methods.
            val ui = this@HomeFragmentUI
            val content = LgView(ViewBuilder.getContext(this))
            ViewStyler.of(content).setLayoutEnabled(true)
            content.applyDefaultStyle(null)
            content.applyDefaultStyle(ViewStyle.cardBackground())
            content.applyClasses("mb-sm mt-3xs mx-md")

            // Settlement and event list
            val listFrame = MaskedRippleFrameLayout(ViewBuilder.getContext(content))
            ViewStyler.of(listFrame).setLayoutEnabled(true)
            listFrame.applyDefaultStyle(null)
            listFrame.applyClasses("py-md justify-center")
            // The list frame is fixed at 56dp tall, with vertical padding from py-md.
            listFrame.setHeight2(listFrame.context.dpToPx(56))
            listFrame.setExclusiveOnClick { ui.newCardClick() }

            val touchBlocker = TouchBlockingFrameLayout(ViewBuilder.getContext(listFrame))
            ViewStyler.of(touchBlocker).setLayoutEnabled(true)
            touchBlocker.applyDefaultStyle(null)
            touchBlocker.setFlexGrow2()
            // The adapter is built from cellModelsList as it is read at this moment, with the
            // wrapper's context.
            val cellModels = ui.viewModel.noticeViewModel.cellModelsList
            val adapter = HomeSettlementAndEventAdapter(cellModels, touchBlocker.context)
            val listView = SpeedyGridBindingListView<HomeSettlementAndEventCellModel>(ViewBuilder.getContext(touchBlocker))
            ViewStyler.of(listView).setLayoutEnabled(true)
            listView.applyDefaultStyle(null)
            listView.adapter = adapter
            // A height of 0 with flex-grow makes the list take the space its wrapper leaves it,
            // rather than sizing itself to its content.
            ViewStyler.of(listView).setHeight(0.0f)
            listView.applyClasses("flex-grow")
            listView.isVerticalScrollBarEnabled = false
            ViewBuilder.addView(touchBlocker, listView)
            ViewBuilder.addView(listFrame, touchBlocker)
            ViewBuilder.addView(content, listFrame)

            // News footer
            val footer = MaskedRippleFrameLayout(ViewBuilder.getContext(content))
            ViewStyler.of(footer).setLayoutEnabled(true)
            footer.applyDefaultStyle(null)
            // The footer's tap passes the footer view itself to newCardFooterClick.
            footer.setExclusiveOnClick { ui.newCardFooterClick(footer) }
            footer.applyClasses("mb-sm border-t-0.5 border-light")

            val headerRow = FlexRowView(ViewBuilder.getContext(footer))
            ViewStyler.of(headerRow).setLayoutEnabled(true)
            headerRow.applyDefaultStyle(null)
            headerRow.applyClasses("mt-sm")

            val iconRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
            val icon = AppCompatTextView(ViewBuilder.getContext(headerRow))
            ViewStyler.of(icon).setLayoutEnabled(true)
            icon.applyDefaultStyle(iconRule)
            icon.isHorizontalScrollBarEnabled = false
            icon.isVerticalScrollBarEnabled = false
            icon.styleWith { }
            ViewBuilder.addView(headerRow, icon)
            icon.setIconicsText("{SS_NOMURA_NEWS}")

            val titleSizeRule = combineRules(LabelStyle.captionText, null)
            val titleRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, titleSizeRule)
            val title = AppCompatTextView(ViewBuilder.getContext(headerRow))
            ViewStyler.of(title).setLayoutEnabled(true)
            title.applyDefaultStyle(titleRule)
            title.isHorizontalScrollBarEnabled = false
            title.isVerticalScrollBarEnabled = false
            title.setText(R.string.home_fintos_news_title)
            title.styleWith { }
            ViewBuilder.addView(headerRow, title)

            val dateSizeRule = combineRules(LabelStyle.captionText, null)
            val dateRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, dateSizeRule)
            val dateLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
            ViewStyler.of(dateLabel).setLayoutEnabled(true)
            dateLabel.applyDefaultStyle(dateRule)
            dateLabel.isHorizontalScrollBarEnabled = false
            dateLabel.isVerticalScrollBarEnabled = false
            dateLabel.styleWith { }
            // The news view model feeds the footer's date and headline; each text is built with
            // its own label's context.
            val fintosNewsViewModel = ui.viewModel.fintosNewsViewModel
            // These subscriptions are held in disposable, so the texts and the enabled state stop
            // updating once it is disposed.
            fintosNewsViewModel.releaseTimeText(dateLabel.context)
                .subscribe(dateLabel.textWithLayout())
                .addTo(ui.disposable)
            ViewBuilder.addView(headerRow, dateLabel)
            ViewBuilder.addView(footer, headerRow)

            val headlineSizeRule = combineRules(LabelStyle.captionText, null)
            val headlineRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, headlineSizeRule)
            val headline = AppCompatTextView(ViewBuilder.getContext(footer))
            ViewStyler.of(headline).setLayoutEnabled(true)
            headline.applyDefaultStyle(headlineRule)
            headline.isHorizontalScrollBarEnabled = false
            headline.isVerticalScrollBarEnabled = false
            headline.styleWith { }
            ui.viewModel.fintosNewsViewModel.newsTitleText(headline.context)
                .subscribe(headline.textWithLayout())
                .addTo(ui.disposable)
            ViewBuilder.addView(footer, headline)

            // The visible stream enables or disables the footer instead of hiding it, so the
            // footer keeps its place in the card.
            ui.viewModel.fintosNewsViewModel.visible
                .subscribe(footer::setEnabled)
                .addTo(ui.disposable)
            ViewBuilder.addView(content, footer)
            ViewBuilder.addView(this, content)

            // Loading indicator driven by the presenter's loading flags
            val loadingView = LoadingView(ViewBuilder.getContext(this), LoadingViewUI())
            ViewStyler.of(loadingView).setLayoutEnabled(true)
            loadingView.applyDefaultStyle(null)
            loadingView.styleWith { }
            val apiLoadingHost = uiContext.owner as? ApiLoadingHost
            if (apiLoadingHost != null) {
                // combineFlags merges the six named loading flags into one stream that drives the
                // indicator, so a single indicator covers all the requests behind this card.
                val loadingAny = apiLoadingHost.combineFlags(listOf(
                    "HomePresenter:loadingCurrentDateTimeKey",
                    "HomePresenter:loadingAllPositionsKey",
                    "HomePresenter:loadingSettlementScheduleKey",
                    "HomePresenter:loadingEventsKey",
                    "HomePresenter:loadingMarginPositionsKey",
                    "HomePresenter:loadingFintosNewsKey"
                ))
                val loadingVisible = loadingView.loadingVisible
                loadingAny.subscribe(loadingVisible::onNext).addTo(ui.disposable)
            }
            ViewBuilder.addView(this, loadingView)
        }
        ViewBuilder.addView(this, card)
    }

  // OnChartValueSelectedListener
  override fun onValueSelected(point: ChartEntry?, highlight: HighlightEntry?) {
    // Passes the selected entry to the presenter and the highlight's x pixel position to
    // floatSubject, which sets the highlight row's height in layoutTransitionChart. A null
    // highlight sends an empty value, which falls back to the header's height.
    presenter.updateHomeSectionState(point)
    this.floatSubject.onNextOptional(highlight?.xPx)
  }

  override fun onNothingSelected() {
    // Clearing the selection sends null to the presenter and an empty value to floatSubject, so
    // the highlight row returns to the header's height.
    presenter.updateHomeSectionState(null)
    this.floatSubject.onNextOptional(null)
  }

  /**
   * The scroll content view, set in createView once all sections are built. Only this class can
   * set it.
   */
  lateinit var topView: LgView
    private set

  /**
   * Configures the toolbar: a hamburger tied to refreshingSubject, a customize icon that opens the
   * home settings, an SVG icon from shortcutViewModel that opens the follow screen, and the logo.
   * The disposable parameter shadows the class's field, so these bindings go to the one the caller
   * passes.
   */
  override fun bind(toolbar: Toolbar, owner: Fragment, disposable: CompositeDisposable) {
    // toolbar.height is read inside the tap lambda, so showMenu gets the toolbar's laid-out height
    // at the moment of the tap.
    owner.customizeToolbarForHamburger(
        toolbar,
        vm.refreshingSubject,
        disposable
    ) { presenter.showMenu(toolbar.height) }

    toolbar.customizeToolbarAddingIcon(
        SasanquaFontIcons.Icon.SS_NAVIBAR_CUSTOMIZE,
        styleRule { }
    ) { presenter.showHomeSetting() }

    toolbar.customizeToolbarAddingSvgIcon(
        vm.shortcutViewModel.svgIcon,
        disposable,
        styleRule { }
    ) { presenter.showFollow() }

    owner.customizeToolbarLogo(toolbar)
  }

  /**
   * Builds the whole screen and returns the root. The root first gets the additional margin alert.
   * The refresh layout, scroll view and content follow, with the sections chosen by
   * vm.homeSettings, and the search button goes into the root last. The lateinit fields are
   * assigned as each view is attached, so they are set only after every section has been built.
   */
  override fun createView(ui: UiContext<Any>): View {
    val rule = ViewStyle.fragmentContainer
    val root = StyledFrameLayout(ViewInternals.getContext(ui))
    ViewStyler.node(root).setLayoutEnabled(true)
    root.style(rule)

    // The alert follows showAdditionalDeposit, the same stream as the block from
    // layoutAdditionalDeposit. A tap asks the presenter to show the additional margin solve
    // screen.
    root.additionalMarginAlertLayout(vm.assetsVM.showAdditionalDeposit, disposable, {
      presenter.showAdditionalMarginSolve()
    })

    /** 全体を表示する root */
    val colorAttrs = listOf(attr.lg_color_default)
    val refreshLayout = SwipeRefreshLayout(ViewInternals.getContext(root))
    ViewStyler.node(refreshLayout).setLayoutEnabled(true)
    refreshLayout.style(null)
    // SwipeRefreshLayout adds its own spinner view when it is constructed. Excluding the children
    // present at this point from Yoga layout leaves only the scroll view, added later, to be laid
    // out by it.
    for (child in refreshLayout.childrenSequence()) {
      ViewStyler.node(child).setIncludedInLayout(false)
    }
    val context = refreshLayout.context
    // One color per theme attribute, resolved against the refresh layout's context. With the
    // single attribute listed, the spinner gets one color.
    val colors = IntArray(colorAttrs.size)
    for (i in 0 until colorAttrs.size) {
      colors[i] = ContextExtensions.resolveColor(context, colorAttrs[i])
    }
    refreshLayout.setColorSchemeColors(*colors)
    refreshLayout.setFlexGrow2()

    // Pulling to refresh runs presenter.reloadAsync, with onRefreshWithTask wrapping the call.
    refreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

    /** スクロールエリア */
    val scroll = ObservableScrollView(ViewInternals.getContext(refreshLayout))
    ViewStyler.node(scroll).setLayoutEnabled(true)
    scroll.style(null)
    ViewStyler.node(scroll).setLayoutEnabled(true)
    scroll.setFlexGrow2()
    // Height 0 with flex grow makes the scroll view fill whatever height the root leaves it, and
    // SCROLL overflow lets its content be taller than that.
    ViewStyler.node(scroll).setHeight(0f)
    ViewStyler.node(scroll).setOverflow(YogaOverflow.SCROLL)
    scroll.styleClasses("bg-secondary")

    // The fixed id lets the scroll view be found by R.id.home_fragment_scroll_view.
    scroll.id = R.id.home_fragment_scroll_view
    // Any scroll change clears the presenter's section state with null, as onNothingSelected does,
    // but without touching floatSubject.
    scroll.viewTreeObserver.addOnScrollChangedListener {
      presenter.updateHomeSectionState(null)
    }

    // ホーム画面の UI本体
    val content = LgView(ViewInternals.getContext(scroll))
    ViewStyler.node(content).setLayoutEnabled(true)
    content.style(null)
    // The pb-2xl class adds bottom padding under the last section.
    content.styleClasses("pb-2xl")

    // 表示設定に応じてセクション配置を切り替える
    for (setting in vm.homeSettings) {
      if (!setting.visible) {
        continue
      }
      // Sections follow the order of vm.homeSettings. Hidden ones are skipped, and the first
      // unknown or null name stops the loop. For MARKET (visible), ASSETS (hidden), an unknown
      // name, then FAVORITE, only the market section is placed.
      when (setting.name?.rawValue) {
        "MARKET" -> layoutMarketInfo(content, ui)
        "OWNED" -> layoutCyveTraChange(content)
        "FAVORITE" -> content.layoutFavoriteStocksChange()
        "ASSETS" -> layoutAssetInfo(content, ui)
        // 種別が不明な設定に達したら以降のセクションは配置しない
        else -> break
      }
    }

    // Views are attached innermost first: content into scroll, scroll into the refresh layout, the
    // refresh layout into root. Each lateinit field is set right after its view is attached.
    ViewInternals.addView(scroll, content)
    topView = content
    ViewInternals.addView(refreshLayout, scroll)
    scrollView = scroll
    ViewInternals.addView(root, refreshLayout)
    swipeRefreshLayout = refreshLayout

    // Added after the refresh layout, so the search button is the last child of root.
    root.layoutSearchButton()

    // The root is attached to the Anko context and then returned.
    ViewInternals.addView(ui, root)
    return root
  }

  /**
   * Builds the NISA block: a bold title, then five titled amount rows. They cover this year's
   * growth and accumulated frames, next year's two frames, and the old NISA tax-exempt amount
   * already used. The whole section follows showNisaBalanceArea, the same stream that drives the
   * separators in the cards that call this method.
   */
  private fun layoutNisaBalanceArea(manager: ViewManager) {
    val section = LgView(ViewInternals.getContext(manager))
    ViewStyler.node(section).setLayoutEnabled(true)
    section.style(null)

    val titleRule = combine(LabelStyle.base, LabelStyle.title, LabelStyle.emphasis, null)
    val titleLabel = AppCompatTextView(ViewInternals.getContext(section))
    ViewStyler.node(titleLabel).setLayoutEnabled(true)
    titleLabel.style(titleRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.setText(R.string.home_assets_nisa_section_title)
    titleLabel.styleClasses("text-2xs font-text-bold mt-md ml-md")
    ViewInternals.addView(section, titleLabel)

    val rows = LgView(ViewInternals.getContext(section))
    ViewStyler.node(rows).setLayoutEnabled(true)
    rows.style(null)
    // This year's growth and accumulated investment frames
    rows.addTitledAmountRow(
        vm.assetsVM.displayGrowthInvestmentPossibleAmountTitle(rows.context),
        vm.assetsVM.displayGrowthInvestmentPossibleAmount(rows.context),
        disposable,
        null
    ) { }
    // The first two rows pass null where the last three pass a visibility stream.
    rows.addTitledAmountRow(
        vm.assetsVM.displayAccumulatedInvestmentPossibleAmountTitle(rows.context),
        vm.assetsVM.displayAccumulatedInvestmentPossibleAmount(rows.context),
        disposable,
        null
    ) { }
    // Next year's frames, shown only while next year's figures are known
    rows.addTitledAmountRow(
        vm.assetsVM.displayGrowthInvestmentPossibleAmountNextYearTitle(rows.context),
        vm.assetsVM.displayGrowthInvestmentPossibleAmountNextYear(rows.context),
        disposable,
        vm.assetsVM.showNisaBalanceNextYear()
    ) { }
    rows.addTitledAmountRow(
        vm.assetsVM.displayAccumulatedInvestmentPossibleAmountNextYearTitle(rows.context),
        vm.assetsVM.displayAccumulatedInvestmentPossibleAmountNextYear(rows.context),
        disposable,
        vm.assetsVM.showNisaBalanceNextYear()
    ) { }
    // The old NISA account's tax-exempt amount already used
    rows.addTitledAmountRow(
        vm.assetsVM.displayOldNisaAccount(rows.context),
        vm.assetsVM.displayAlreadyTaxExemptAmount(rows.context),
        disposable,
        vm.assetsVM.showOldNisaBalance()
    ) { }
    ViewInternals.addView(section, rows)

    // Several cards call this method, and each call makes its own section and its own subscription
    // to showNisaBalanceArea.
    vm.assetsVM.showNisaBalanceArea().subscribe(section.yogaVisibility()).addTo(disposable)
    ViewInternals.addView(manager, section)
  }
}
