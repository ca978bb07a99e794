/*
 * Builds a scrollable order-book view: a market-order row, an over row, one price row per ask and
 * bid entry, and an under row, all stacked in one column. Each row is split into an ask side, a
 * fixed-width center price label and a bid side. Each cell subscribes to a stream from its row's
 * QuickOrderViewModel for text, color, visibility, bar width or blink, and every subscription is
 * added to the inherited disposables. Tapping a price row passes that row's current price to the
 * presenter. After the first layout the scroll position is set to the middle of the content.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quotes

import android.view.Gravity
import android.view.ViewManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType

import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.OrderBookTradeType
import jp.ne.alravel.sasanqua.models.blinkByTextBoldUpdateModel
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockQuoteViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.QuickOrderViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.getAskedBarRatio as askedBarRatio
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.changePriceColorAttr as bestQuotePriceColorAttr
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.getBidBarRatio as bidBarRatio
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.changeBgColorAttr
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.bindLabelBlink as filterBlinkingUpdates
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedQuoteAskedFlag
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedQuoteAskedValue
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedQuoteBidFlag
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedQuoteBidValue
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedQuotePrice

import io.reactivex.Observable

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.rxkotlin.addTo

import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResize
import simplex.laguna.ui.extensions.setFixedHeight
import simplex.laguna.ui.extensions.setFixedWidth
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView

import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

/**
 * Lays out one order-book screen from a quote view model and sends row taps to a quotes presenter;
 * subscriptions live only as long as the inherited disposables.
 */
class DomesticStockDetailQuotesUI(
    stockQuotesPresenter: DomesticStockDetailQuotesPresenter,
    stockQuotesViewModel: DomesticStockQuoteViewModel
) : LifecycleDisposables() {

    /**
     * Receives the order-book action when a price row is tapped.
     */
    private val presenter = stockQuotesPresenter
    /**
     * Supplies the row view models, the highlighted position used for borders and the maxPrice
     * used to scale depth bars.
     */
    private val viewModel = stockQuotesViewModel

    /**
     * Builds the tree bottom-up: rows go into content, content into the scroll view, the scroll
     * view into root, and root into the Anko context last.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.yogaNode.setEnabled(true)
        root.applyStyle(rule)

        val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
        scrollView.yogaNode.setEnabled(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode.setEnabled(true)
        // Flex grow with a zero height makes the scroll view take the space left in root rather
        // than growing to the content height, so the content overflows and scrolls.
        scrollView.setFlexGrow()
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        val content = LgView(ViewBuilder.getContext(scrollView))
        content.yogaNode.setEnabled(true)
        content.applyStyle(null)
        // Row order from top to bottom is market order, over, asks, bids, under.
        askedMarketOrder(content, viewModel.askedMarketOrder)
        // The asks are reversed so they read downward toward the bids. The index counts across
        // both lists, so with 10 asks and 10 bids, asks get 0 to 9 and bids get 10 to 19.
        // layoutPriceRow compares this index with position.
        layoutOverOrUnderRow(content, viewModel.overOrder)
        (viewModel.askEntries.reversed() + viewModel.bidEntries).forEachIndexed { index, rowViewModel ->
            layoutPriceRow(content, index, rowViewModel)
        }
        layoutOverOrUnderRow(content, viewModel.underOrder)

        // Scroll to the middle of the order book once the first layout is done
        content.setLayoutChangeCallback { listener, view, _, _, _, _, _, _, _, _ ->
            if (view == null) return@setLayoutChangeCallback
            // The listener removes itself, so the scroll happens only after the first layout and
            // later layouts do not reset the user's position.
            view.removeOnLayoutChangeListener(listener)
            // Example: content 1200px tall in a 600px viewport gives heightDiff 600, so the scroll
            // lands at 300 with the middle of the book in view. When the content fits, the diff is
            // zero or negative and nothing scrolls.
            val heightDiff = view.height - scrollView.height
            if (heightDiff > 0) {
                scrollView.scrollTo(0, heightDiff / 2)
            }
        }

        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Adds a 1px primary-colored line above the next row. Its Yoga visibility follows
     * flagObservable, so the line shows only while the observable emits true.
     */
    private fun borderView(manager: ViewManager, flagObservable: Observable<Boolean>) {
        val border = LgView(ViewBuilder.getContext(manager))
        border.yogaNode.setEnabled(true)
        border.applyStyle(null)
        border.setFixedHeight(1)
        border.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_primary
        }
        flagObservable.subscribe(border.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(manager, border)
    }

    /**
     * Builds the ask-quantity label. It grows to fill its side, with its text right-aligned and
     * colored with the negative-value color.
     */
    private fun askedCell(manager: ViewManager, orderViewModel: QuickOrderViewModel) {
        // merge(null) is passed straight through, and the result is combined last with the font,
        // size and default text rules.
        val numberRule = LabelStyle.numberText.merge(null)
        val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberRule)
        val label = AppCompatTextView(ViewBuilder.getContext(manager))
        label.yogaNode.setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClassNames("text-align-right flex-grow flex-basis-0 text-2xs ml-lg")
        orderViewModel.formattedQuoteAskedValue(label.context)
            .subscribe(RxTextView.text(label))
            .addTo(disposables)
        label.setAutoResize(true)
        label.setTextColor(label.context.getColorFromTheme(R.attr.lg_color_value_negative_text))

        // Ask-side blinking follows primaryHistory and is skipped for UNDER and BID rows.
        if (orderViewModel.tradeType != OrderBookTradeType.UNDER && orderViewModel.tradeType != OrderBookTradeType.BID) {
            orderViewModel.primaryHistory.filterBlinkingUpdates()
                .subscribe(label.blinkByTextBoldUpdateModel())
                .addTo(disposables)
        }
        ViewBuilder.addView(manager, label)
    }

    /**
     * Mirrors askedCell for the bid quantity, using the positive-value color and a right margin.
     */
    private fun bidCell(manager: ViewManager, orderViewModel: QuickOrderViewModel) {
        val numberRule = LabelStyle.numberText.merge(null)
        val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberRule)
        val label = AppCompatTextView(ViewBuilder.getContext(manager))
        label.yogaNode.setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClassNames("text-align-right flex-grow flex-basis-0 text-2xs mr-lg")
        orderViewModel.formattedQuoteBidValue(label.context)
            .subscribe(RxTextView.text(label))
            .addTo(disposables)
        label.setAutoResize(true)
        label.setTextColor(label.context.getColorFromTheme(R.attr.lg_color_value_positive_text))

        // Bid-side blinking follows secondaryHistory and is skipped for OVER and ASKED rows.
        if (orderViewModel.tradeType != OrderBookTradeType.OVER && orderViewModel.tradeType != OrderBookTradeType.ASKED) {
            orderViewModel.secondaryHistory.filterBlinkingUpdates()
                .subscribe(label.blinkByTextBoldUpdateModel())
                .addTo(disposables)
        }
        ViewBuilder.addView(manager, label)
    }

    /**
     * Builds the 60dp center price label shared by every row type. The optional onCreate hook lets
     * a caller add extra bindings.
     */
    private fun layoutCenterLabel(
        manager: ViewManager,
        orderViewModel: QuickOrderViewModel,
        onCreate: ((TextView) -> Unit)? = null
    ) {
        val numberRule = LabelStyle.numberText.merge(null)
        val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberRule)
        val label = AppCompatTextView(ViewBuilder.getContext(manager))
        label.yogaNode.setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setFixedWidth(label.context.dip(60))
        label.applyClassNames("text-2xs items-center")
        label.mergeStyle {
            gravity = Gravity.CENTER
        }
        label.setAutoResize(true)
        orderViewModel.formattedQuotePrice(label.context)
            .subscribe(RxTextView.text(label))
            .addTo(disposables)
        // The hook runs before the label is attached to its parent, so its subscriptions are set
        // up at the same point for every caller.
        onCreate?.invoke(label)
        ViewBuilder.addView(manager, label)
    }

    /**
     * Market-order row: ask value, 24dp spacer, price label, 24dp spacer, bid value. The spacers
     * take the place of the 24dp flag columns in price rows so the columns line up.
     */
    private fun askedMarketOrder(manager: ViewManager, orderViewModel: QuickOrderViewModel) {
        val row = LgView(ViewBuilder.getContext(manager))
        row.yogaNode.setEnabled(true)
        row.applyStyle(null)
        row.applyClassNames("bg-default flex-grow flex-row")

        val askedSide = LgView(ViewBuilder.getContext(row))
        askedSide.yogaNode.setEnabled(true)
        askedSide.applyStyle(null)
        askedSide.applyClassNames("flex-grow flex-basis-0 flex-row items-center")
        askedCell(askedSide, orderViewModel)
        // The spacer is an empty text view styled like the flags. Only its fixed width matters.
        val askedSpacerRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val askedSpacer = AppCompatTextView(ViewBuilder.getContext(askedSide))
        askedSpacer.yogaNode.setEnabled(true)
        askedSpacer.applyStyle(askedSpacerRule)
        askedSpacer.isHorizontalScrollBarEnabled = false
        askedSpacer.isVerticalScrollBarEnabled = false
        askedSpacer.applyClassNames("text-2xs")
        askedSpacer.setFixedWidth(askedSpacer.context.dip(24))
        ViewBuilder.addView(askedSide, askedSpacer)
        ViewBuilder.addView(row, askedSide)

        layoutCenterLabel(row, orderViewModel)

        val bidSide = LgView(ViewBuilder.getContext(row))
        bidSide.yogaNode.setEnabled(true)
        bidSide.applyStyle(null)
        bidSide.applyClassNames("flex-grow flex-basis-0 flex-row items-center")
        val bidSpacerRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val bidSpacer = AppCompatTextView(ViewBuilder.getContext(bidSide))
        bidSpacer.yogaNode.setEnabled(true)
        bidSpacer.applyStyle(bidSpacerRule)
        bidSpacer.isHorizontalScrollBarEnabled = false
        bidSpacer.isVerticalScrollBarEnabled = false
        bidSpacer.applyClassNames("text-2xs")
        bidSpacer.setFixedWidth(bidSpacer.context.dip(24))
        ViewBuilder.addView(bidSide, bidSpacer)
        bidCell(bidSide, orderViewModel)
        ViewBuilder.addView(row, bidSide)

        ViewBuilder.addView(manager, row)
    }

    /**
     * Builds the over or under row with the same column layout as the market-order row. Only the
     * OVER row gets the secondary background.
     */
    private fun layoutOverOrUnderRow(manager: ViewManager, vm: QuickOrderViewModel) {
        // Only the under row shows a border, when the position is 20
        borderView(manager, viewModel.position.map { it.value == 20 && vm.tradeType == OrderBookTradeType.UNDER })

        val row = LgView(ViewBuilder.getContext(manager))
        row.yogaNode.setEnabled(true)
        row.applyStyle(null)
        // The row side boxes here do not center items, unlike the market-order and price rows.
        if (vm.tradeType == OrderBookTradeType.OVER) {
            row.applyClassNames("bg-secondary flex-grow flex-row")
        } else {
            row.applyClassNames("bg-default flex-grow flex-row")
        }

        val askedSide = LgView(ViewBuilder.getContext(row))
        askedSide.yogaNode.setEnabled(true)
        askedSide.applyStyle(null)
        askedSide.applyClassNames("flex-grow flex-basis-0 flex-row")
        askedCell(askedSide, vm)
        val askedSpacerRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val askedSpacer = AppCompatTextView(ViewBuilder.getContext(askedSide))
        askedSpacer.yogaNode.setEnabled(true)
        askedSpacer.applyStyle(askedSpacerRule)
        askedSpacer.isHorizontalScrollBarEnabled = false
        askedSpacer.isVerticalScrollBarEnabled = false
        askedSpacer.applyClassNames("text-2xs")
        askedSpacer.setFixedWidth(askedSpacer.context.dip(24))
        ViewBuilder.addView(askedSide, askedSpacer)
        ViewBuilder.addView(row, askedSide)

        layoutCenterLabel(row, vm)

        val bidSide = LgView(ViewBuilder.getContext(row))
        bidSide.yogaNode.setEnabled(true)
        bidSide.applyStyle(null)
        bidSide.applyClassNames("flex-grow flex-basis-0 flex-row")
        val bidSpacerRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val bidSpacer = AppCompatTextView(ViewBuilder.getContext(bidSide))
        bidSpacer.yogaNode.setEnabled(true)
        bidSpacer.applyStyle(bidSpacerRule)
        bidSpacer.isHorizontalScrollBarEnabled = false
        bidSpacer.isVerticalScrollBarEnabled = false
        bidSpacer.applyClassNames("text-2xs")
        bidSpacer.setFixedWidth(bidSpacer.context.dip(24))
        ViewBuilder.addView(bidSide, bidSpacer)
        bidCell(bidSide, vm)
        ViewBuilder.addView(row, bidSide)

        ViewBuilder.addView(manager, row)
    }

    /**
     * Builds one tappable price row. Its border shows while position equals this row's index, and
     * its background alternates by index, so odd indices use the secondary color.
     */
    private fun layoutPriceRow(manager: ViewManager, index: Int, vm: QuickOrderViewModel) {
        borderView(manager, viewModel.position.map { it.value == index })

        val row = MaskedRippleFrameLayout(ViewBuilder.getContext(manager))
        row.yogaNode.setEnabled(true)
        row.applyStyle(null)
        // Each tap reads the row's latest price at click time rather than when the row is built.
        row.setExclusiveOnClick {
            vm.currentPrice.currentOptionalValue.let {
                presenter.openOrderBookAction(vm.currentPrice.currentOptionalValue)
            }
        }
        if (index % 2 == 1) {
            row.applyClassNames("bg-secondary flex-grow flex-row")
        } else {
            row.applyClassNames("bg-default flex-grow flex-row")
        }

        // justify-end keeps the ask content against the center label.
        val askedSide = LgView(ViewBuilder.getContext(row))
        askedSide.yogaNode.setEnabled(true)
        askedSide.applyStyle(null)
        askedSide.applyClassNames("flex-grow flex-basis-0 flex-row items-center justify-end")
        // Only ASKED rows get a depth bar, drawn on the ask side.
        if (vm.tradeType == OrderBookTradeType.ASKED) {
            val bar = OrderBookBarView(askedSide.context)
            ViewBuilder.getContext(askedSide)
            bar.yogaNode.setEnabled(true)
            bar.applyStyle(null)
            // Absolute positioning with zero left and right insets and 1dp top and bottom makes
            // the bar cover its side box without taking part in the flex layout.
            bar.mergeStyle {
                top = it.dip(1)
                bottom = it.dip(1)
                left = it.dip(0)
                right = it.dip(0)
                position = YogaPositionType.ABSOLUTE
            }
            // The ratio subscription waits for the first layout so view.width is known. The
            // listener removes itself to avoid stacking subscriptions.
            bar.setLayoutChangeCallback { listener, view, _, _, _, _, _, _, _, _ ->
                if (view == null) return@setLayoutChangeCallback
                view.removeOnLayoutChangeListener(listener)
                // Width is the side's width minus the 24dp flag column, times the ratio. Example:
                // a 400px side with dip(24) equal to 72px and a ratio of 0.5 gives (400 - 72) *
                // 0.5 = 164px.
                vm.askedBarRatio(viewModel.maxPrice)
                    .subscribe { ratio ->
                        bar.setAskedBarWidth(((view.width - bar.context.dip(24)) * ratio).toInt())
                        bar.invalidate()
                    }
                    .addTo(disposables)
            }
            // The bar blinks on the same filtered primaryHistory updates that bold the ask label.
            // The true argument marks the ask side.
            vm.primaryHistory.filterBlinkingUpdates()
                .subscribe {
                    bar.blink(true)
                }
                .addTo(disposables)
            // The bar is added before the cells, so the label and flag drawn after it appear on
            // top.
            ViewBuilder.addView(askedSide, bar)
        }
        // The ask side reads value then flag, so the flag sits next to the center label.
        askedCell(askedSide, vm)
        val askedFlagRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val askedFlag = AppCompatTextView(ViewBuilder.getContext(askedSide))
        askedFlag.yogaNode.setEnabled(true)
        askedFlag.applyStyle(askedFlagRule)
        askedFlag.isHorizontalScrollBarEnabled = false
        askedFlag.isVerticalScrollBarEnabled = false
        askedFlag.applyClassNames("text-align-right text-2xs")
        askedFlag.setFixedWidth(askedFlag.context.dip(24))
        vm.formattedQuoteAskedFlag(askedFlag.context)
            .subscribe(RxTextView.text(askedFlag))
            ?.addTo(disposables)
        ViewBuilder.addView(askedSide, askedFlag)
        ViewBuilder.addView(row, askedSide)

        // In price rows only, the center label's background and text color follow the row view
        // model.
        layoutCenterLabel(row, vm) { textView ->
            vm.changeBgColorAttr()
                .map { attr -> styleOf { backgroundColorAttr = attr } }
                .subscribe(textView.rxStyle())
                .addTo(disposables)
            vm.bestQuotePriceColorAttr()
                .map { row.context.getColorFromTheme(it) }
                .subscribe(RxTextView.color(textView))
                .addTo(disposables)
        }

        val bidSide = LgView(ViewBuilder.getContext(row))
        bidSide.yogaNode.setEnabled(true)
        bidSide.applyStyle(null)
        // justify-start keeps the bid content against the center label.
        bidSide.applyClassNames("flex-grow flex-basis-0 flex-row items-center justify-start")
        // Only BID rows get a depth bar, built like the ask bar but sized with bidBarRatio.
        if (vm.tradeType == OrderBookTradeType.BID) {
            val bar = OrderBookBarView(bidSide.context)
            ViewBuilder.getContext(bidSide)
            bar.yogaNode.setEnabled(true)
            bar.applyStyle(null)
            bar.mergeStyle {
                top = it.dip(1)
                bottom = it.dip(1)
                left = it.dip(0)
                right = it.dip(0)
                position = YogaPositionType.ABSOLUTE
            }
            bar.setLayoutChangeCallback { listener, view, _, _, _, _, _, _, _, _ ->
                if (view == null) return@setLayoutChangeCallback
                view.removeOnLayoutChangeListener(listener)
                vm.bidBarRatio(viewModel.maxPrice)
                    .subscribe { ratio ->
                        bar.setBidBarWidth(((view.width - bar.context.dip(24)) * ratio).toInt())
                        bar.invalidate()
                    }
                    .addTo(disposables)
            }
            vm.secondaryHistory.filterBlinkingUpdates()
                .subscribe {
                    // The false argument marks the bid side, in contrast to the ask bar's
                    // blink(true).
                    bar.blink(false)
                }
                .addTo(disposables)
            ViewBuilder.addView(bidSide, bar)
        }
        // The bid side mirrors the ask side: flag first, next to the center label, then the value.
        val bidFlagRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val bidFlag = AppCompatTextView(ViewBuilder.getContext(bidSide))
        bidFlag.yogaNode.setEnabled(true)
        bidFlag.applyStyle(bidFlagRule)
        bidFlag.isHorizontalScrollBarEnabled = false
        bidFlag.isVerticalScrollBarEnabled = false
        bidFlag.applyClassNames("text-align-center text-2xs")
        bidFlag.setFixedWidth(bidFlag.context.dip(24))
        vm.formattedQuoteBidFlag(bidFlag.context)
            .subscribe(RxTextView.text(bidFlag))
            ?.addTo(disposables)
        ViewBuilder.addView(bidSide, bidFlag)
        bidCell(bidSide, vm)
        ViewBuilder.addView(row, bidSide)

        ViewBuilder.addView(manager, row)
    }
}
