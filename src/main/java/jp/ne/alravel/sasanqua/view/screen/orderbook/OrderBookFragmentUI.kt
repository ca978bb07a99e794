/*
 * Builds the order book screen in code and binds each label to a view-model stream. createView
 * puts the header from layoutStockPrice above a growing list from addOrderBookList. The list is
 * one scroll view holding the market row, the over row, twenty price rows built by orderBookRow
 * and the under row built by otherOrderBookRow. Each row has an asked half, a fixed 60dp price
 * column and a bid half, and 24dp side columns keep the halves aligned from row to row. Rows read
 * their trade type once while being built, so the side that gets a depth bar is fixed at build
 * time.
 */
package jp.ne.alravel.sasanqua.view.screen.orderbook

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.OrderBookRow
import jp.ne.alravel.sasanqua.models.OrderBookRowUpdateModel
import jp.ne.alravel.sasanqua.models.OrderBookTradeType
import jp.ne.alravel.sasanqua.models.blinkByTextBoldUpdateModel
import jp.ne.alravel.sasanqua.models.changeBgColorAttr
import jp.ne.alravel.sasanqua.models.changePriceColorAttr
import jp.ne.alravel.sasanqua.models.formattedAskedQuantity
import jp.ne.alravel.sasanqua.models.formattedBidQuantity
import jp.ne.alravel.sasanqua.models.formattedPrice
import jp.ne.alravel.sasanqua.models.priceBlink
import jp.ne.alravel.sasanqua.models.stockOrderModalHeader
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.lgFlexGrow
import simplex.laguna.ui.extensions.lgHeight
import simplex.laguna.ui.extensions.lgWidth
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Builds the order book screen in code: a header, then a scrolling list with the market row, the
 * over row, twenty price rows and the under row. Every subscription made here is added to
 * disposables, so all of them are released together with it.
 */
class OrderBookFragmentUI(
    private val vm: OrderBookViewModel,
    private val presenter: OrderBookPresenter
) : LifecycleDisposables(), NavigationToolbarListener {
    private val headerHeightDp = 35
    private val rowHeightDp = 53

    /**
     * Adds the children in order, the header first and then the list, so the header sits on top
     * and the flex-growing list takes the remaining height. The root is attached to the Anko
     * context only after its children are in place, and the same root is returned.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rootStyle = ViewStyle.base
        val rootView = StyledFrameLayout(ViewBuilder.getContext(ui))
        // Yoga layout is enabled before any style or class is applied, and every view built below
        // uses the same enable-then-style order.
        rootView.yogaNode.enabled = true
        rootView.applyStyle(rootStyle)
        rootView.applyClassNames("bg-default")
        rootView.layoutStockPrice()
        rootView.addOrderBookList()
        ViewBuilder.addView(ui, rootView)
        return rootView
    }

    /**
     * Hands toolbar setup to the closable-modal customization for the owning fragment and changes
     * nothing else on the toolbar.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar)
    }

    // One-pixel line whose visibility follows flagObservable
    private fun ViewManager.borderView(flagObservable: Observable<Boolean>) {
        val borderView = LgView(ViewBuilder.getContext(this))
        borderView.yogaNode.enabled = true
        borderView.applyStyle(null)
        borderView.lgHeight(1)
        borderView.mergeStyle {
            lgBackgroundColorId = R.attr.lg_color_primary
        }
        // Each emitted flag shows or hides the line through yogaVisibility, and the subscription
        // lasts until disposables is cleared.
        flagObservable.subscribe(borderView.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(this, borderView)
    }

    /**
     * The header takes the view model's header model for this view's context and also receives
     * disposables; its trailing callback calls presenter.showTradingRegulation.
     */
    private fun ViewManager.layoutStockPrice() {
        val headerView = LgView(ViewBuilder.getContext(this))
        headerView.yogaNode.enabled = true
        headerView.applyStyle(null)
        headerView.stockOrderModalHeader(vm.headerModel(headerView.context), disposables) {
            presenter.showTradingRegulation()
        }
        ViewBuilder.addView(this, headerView)
    }

    /**
     * Builds the market-order row with asked quantity, price and bid quantity. Unlike orderBookRow
     * it has no tap handler, no depth bar, no border line and no price colouring. The price and
     * asked quantity come from askedMarketOrderBookRow, and the bid quantity comes from
     * bidMarketOrderBookRow.
     */
    private fun ViewManager.marketOrderRow() {
        val rowView = LgView(ViewBuilder.getContext(this))
        rowView.yogaNode.enabled = true
        rowView.applyStyle(null)
        rowView.applyClassNames("bg-default flex-grow flex-row")

        val askedLayout = LgView(ViewBuilder.getContext(rowView))
        askedLayout.yogaNode.enabled = true
        askedLayout.applyStyle(null)
        askedLayout.applyClassNames("flex-grow flex-basis-0 flex-row items-center")

        // Quantity labels add the emphasis style to the shared base, numeric and compact rules,
        // while the spacer and market price labels pass null in that slot.
        val askedQuantityEmphasis = LabelStyle.emphasis.merge(null)
        val askedQuantityRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, askedQuantityEmphasis)
        val askedQuantityLabel = AppCompatTextView(ViewBuilder.getContext(askedLayout))
        askedQuantityLabel.yogaNode.enabled = true
        askedQuantityLabel.applyStyle(askedQuantityRule)
        askedQuantityLabel.isHorizontalScrollBarEnabled = false
        askedQuantityLabel.isVerticalScrollBarEnabled = false
        askedQuantityLabel.applyClassNames("text-align-right flex-grow flex-basis-0 text-2xs ml-lg")
        vm.askedMarketOrderBookRow
            .formattedAskedQuantity(askedQuantityLabel.context)
            .subscribe(RxTextView.text(askedQuantityLabel))
            .addTo(disposables)
        // Auto-resizing is switched on after the text binding, so the label fits whatever quantity
        // text arrives.
        askedQuantityLabel.applyAutoResize(true)
        // Asked quantities use the theme's negative text colour and bid quantities the positive
        // one. The colour is resolved once here and is never rebound.
        askedQuantityLabel.setTextColor(
            askedQuantityLabel.context.getColorFromTheme(
                R.attr.lg_color_value_negative_text
            )
        )
        // Each update that passes priceBlink makes the asked market quantity blink bold.
        vm.askedMarketOrderBookRowUpdateModel
            .priceBlink()
            .subscribe(askedQuantityLabel.blinkByTextBoldUpdateModel())
            .addTo(disposables)
        ViewBuilder.addView(askedLayout, askedQuantityLabel)

        val askedSpacerRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, null)
        val askedSpacer = AppCompatTextView(ViewBuilder.getContext(askedLayout))
        askedSpacer.yogaNode.enabled = true
        askedSpacer.applyStyle(askedSpacerRule)
        askedSpacer.isHorizontalScrollBarEnabled = false
        askedSpacer.isVerticalScrollBarEnabled = false
        askedSpacer.applyClassNames("text-2xs")
        // This 24dp spacer has the same width as the total column in orderBookRow, so the market
        // row's halves line up with the price rows below it.
        askedSpacer.lgWidth(DimensionUtils.dpToPx(askedSpacer.context, 24))
        ViewBuilder.addView(askedLayout, askedSpacer)
        ViewBuilder.addView(rowView, askedLayout)

        val priceRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, null)
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(rowView))
        priceLabel.yogaNode.enabled = true
        priceLabel.applyStyle(priceRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        // The price column is a fixed 60dp in every row type, which keeps all prices in one
        // centred column.
        priceLabel.lgWidth(DimensionUtils.dpToPx(priceLabel.context, 60))
        priceLabel.applyClassNames("text-2xs items-center")
        priceLabel.mergeStyle {
            gravity = Gravity.CENTER
        }
        priceLabel.applyAutoResize(true)
        // The market price is taken from the asked market row, not the bid one.
        vm.askedMarketOrderBookRow
            .formattedPrice(priceLabel.context)
            .subscribe(RxTextView.text(priceLabel))
            .addTo(disposables)
        ViewBuilder.addView(rowView, priceLabel)

        val bidLayout = LgView(ViewBuilder.getContext(rowView))
        bidLayout.yogaNode.enabled = true
        bidLayout.applyStyle(null)
        bidLayout.applyClassNames("flex-grow flex-basis-0 flex-row items-center")

        val bidSpacerRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, null)
        val bidSpacer = AppCompatTextView(ViewBuilder.getContext(bidLayout))
        bidSpacer.yogaNode.enabled = true
        bidSpacer.applyStyle(bidSpacerRule)
        bidSpacer.isHorizontalScrollBarEnabled = false
        bidSpacer.isVerticalScrollBarEnabled = false
        bidSpacer.applyClassNames("text-2xs")
        // Mirrors the asked-side spacer so that both halves lose the same 24dp and stay equal in
        // width.
        bidSpacer.lgWidth(DimensionUtils.dpToPx(bidSpacer.context, 24))
        ViewBuilder.addView(bidLayout, bidSpacer)

        val bidQuantityEmphasis = LabelStyle.emphasis.merge(null)
        val bidQuantityRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, bidQuantityEmphasis)
        val bidQuantityLabel = AppCompatTextView(ViewBuilder.getContext(bidLayout))
        bidQuantityLabel.yogaNode.enabled = true
        bidQuantityLabel.applyStyle(bidQuantityRule)
        bidQuantityLabel.isHorizontalScrollBarEnabled = false
        bidQuantityLabel.isVerticalScrollBarEnabled = false
        bidQuantityLabel.applyClassNames("text-align-right flex-grow flex-basis-0 text-2xs mr-lg")
        // The bid quantity comes from the separate bid market row stream.
        vm.bidMarketOrderBookRow
            .formattedBidQuantity(bidQuantityLabel.context)
            .subscribe(RxTextView.text(bidQuantityLabel))
            .addTo(disposables)
        bidQuantityLabel.applyAutoResize(true)
        bidQuantityLabel.setTextColor(
            bidQuantityLabel.context.getColorFromTheme(
                R.attr.lg_color_value_positive_text
            )
        )
        // Blinks the bid market quantity from the bid update model, independently of the asked
        // side.
        vm.bidMarketOrderBookRowUpdateModel
            .priceBlink()
            .subscribe(bidQuantityLabel.blinkByTextBoldUpdateModel())
            .addTo(disposables)
        ViewBuilder.addView(bidLayout, bidQuantityLabel)
        ViewBuilder.addView(rowView, bidLayout)
        ViewBuilder.addView(this, rowView)
    }

    /**
     * Rows are added top to bottom: market row, over row, indexes 0 to 9 for asked levels 10 down
     * to 1, indexes 10 to 19 for bid levels 1 up to 10, then the under row. The index decides both
     * the striped background and which row shows the border line. For example askedOrderBookRow1
     * is index 9 and bidOrderBookRow1 is index 10, so keep this order when adding or moving rows.
     */
    private fun ViewManager.addOrderBookList() {
        val listView = LgView(ViewBuilder.getContext(this))
        listView.yogaNode.enabled = true
        listView.applyStyle(null)
        listView.applyClassNames("bg-secondary")
        // The list flex-grows to fill the height below the header.
        listView.lgFlexGrow()

        val scrollView = ObservableScrollView(ViewBuilder.getContext(listView))
        scrollView.yogaNode.enabled = true
        scrollView.applyStyle(null)
        scrollView.yogaNode.enabled = true
        scrollView.lgFlexGrow()
        // A zero height together with flex-grow sizes the scroll view from the space left in the
        // list instead of from its content, and SCROLL overflow lets the rows extend past that
        // space.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        val rowsView = LgView(ViewBuilder.getContext(scrollView))
        rowsView.yogaNode.enabled = true
        rowsView.applyStyle(null)
        // The market row is the first child, so it scrolls with the price rows rather than staying
        // pinned.
        rowsView.marketOrderRow()
        rowsView.otherOrderBookRow(vm.overOrderBookRow, vm.overOrderBookRowUpdateModel)
        rowsView.orderBookRow(
            0,
            vm.askedOrderBookRow10,
            vm.askedOrderBookRow10UpdateModel
        )
        rowsView.orderBookRow(
            1,
            vm.askedOrderBookRow9,
            vm.askedOrderBookRow9UpdateModel
        )
        rowsView.orderBookRow(
            2,
            vm.askedOrderBookRow8,
            vm.askedOrderBookRow8UpdateModel
        )
        rowsView.orderBookRow(
            3,
            vm.askedOrderBookRow7,
            vm.askedOrderBookRow7UpdateModel
        )
        rowsView.orderBookRow(
            4,
            vm.askedOrderBookRow6,
            vm.askedOrderBookRow6UpdateModel
        )
        rowsView.orderBookRow(
            5,
            vm.askedOrderBookRow5,
            vm.askedOrderBookRow5UpdateModel
        )
        rowsView.orderBookRow(
            6,
            vm.askedOrderBookRow4,
            vm.askedOrderBookRow4UpdateModel
        )
        rowsView.orderBookRow(
            7,
            vm.askedOrderBookRow3,
            vm.askedOrderBookRow3UpdateModel
        )
        rowsView.orderBookRow(
            8,
            vm.askedOrderBookRow2,
            vm.askedOrderBookRow2UpdateModel
        )
        // Only asked level 1 gets a total stream, passed positionally as askedTotal.
        rowsView.orderBookRow(
            9,
            vm.askedOrderBookRow1,
            vm.askedOrderBookRow1UpdateModel,
            vm.formattedAskedQuoteFlag(rowsView.context)
        )
        // Only bid level 1 gets bidTotal. It is passed by name because askedTotal stays null for
        // this row.
        rowsView.orderBookRow(
            10,
            vm.bidOrderBookRow1,
            vm.bidOrderBookRow1UpdateModel,
            bidTotal = vm.formattedBidQuoteFlag(rowsView.context)
        )
        rowsView.orderBookRow(
            11,
            vm.bidOrderBookRow2,
            vm.bidOrderBookRow2UpdateModel
        )
        rowsView.orderBookRow(
            12,
            vm.bidOrderBookRow3,
            vm.bidOrderBookRow3UpdateModel
        )
        rowsView.orderBookRow(
            13,
            vm.bidOrderBookRow4,
            vm.bidOrderBookRow4UpdateModel
        )
        rowsView.orderBookRow(
            14,
            vm.bidOrderBookRow5,
            vm.bidOrderBookRow5UpdateModel
        )
        rowsView.orderBookRow(
            15,
            vm.bidOrderBookRow6,
            vm.bidOrderBookRow6UpdateModel
        )
        rowsView.orderBookRow(
            16,
            vm.bidOrderBookRow7,
            vm.bidOrderBookRow7UpdateModel
        )
        rowsView.orderBookRow(
            17,
            vm.bidOrderBookRow8,
            vm.bidOrderBookRow8UpdateModel
        )
        rowsView.orderBookRow(
            18,
            vm.bidOrderBookRow9,
            vm.bidOrderBookRow9UpdateModel
        )
        rowsView.orderBookRow(
            19,
            vm.bidOrderBookRow10,
            vm.bidOrderBookRow10UpdateModel
        )
        // The under row closes the list, and its border is the only one tied to rowsIndex value
        // 20.
        rowsView.otherOrderBookRow(vm.underOrderBookRow, vm.underOrderBookRowUpdateModel)
        // Rows go into the scroll view, the scroll view into the list, and the list into the
        // caller, from the inside out.
        ViewBuilder.addView(scrollView, rowsView)
        ViewBuilder.addView(listView, scrollView)
        ViewBuilder.addView(this, listView)
    }

    /**
     * Builds one price level: a border line, then a tappable row with the asked half, the price
     * and the bid half. index is the row's position from 0 to 19, row supplies the level's data,
     * and updateModel drives the blink effects. When askedTotal or bidTotal is given, it fills the
     * 24dp total column on that side; when it is null the column stays empty but keeps its width.
     */
    private fun ViewManager.orderBookRow(
        index: Int,
        row: Observable<OrderBookRow>,
        updateModel: BehaviorSubject<RxOptional<OrderBookRowUpdateModel>>,
        askedTotal: Observable<String>? = null,
        bidTotal: Observable<String>? = null
    ) {
        // The border for this row shows only while the value from rowsIndex equals this index.
        // Because every price row has its own index, at most one of the twenty shows its border
        // for a given emission.
        val flag = vm.rowsIndex.map {
            it.value == index
        }
        // The border is added before the row view, so it sits directly above the row in the
        // column.
        borderView(flag)
        val rowView = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        rowView.yogaNode.enabled = true
        rowView.applyStyle(null)
        // On tap, reads the row's latest value and forwards its price to the presenter. A null
        // price makes the tap do nothing.
        rowView.setExclusiveOnClick {
            row.blockingLatestNonNull().price?.let {
                presenter.onPriceTapped(it)
            }
        }
        // Odd indexes get the secondary background and even ones the default, which gives
        // alternating stripes. For example index 9 (asked level 1) is secondary and index 10 (bid
        // level 1) is default.
        if (index % 2 == 1) {
            rowView.applyClassNames("bg-secondary flex-grow flex-row")
        } else {
            rowView.applyClassNames("bg-default flex-grow flex-row")
        }

        val askedLayout = LgView(ViewBuilder.getContext(rowView))
        askedLayout.yogaNode.enabled = true
        askedLayout.applyStyle(null)
        askedLayout.applyClassNames("flex-grow flex-basis-0 flex-row items-center justify-end")

        // The trade type is read once at build time instead of being subscribed to. Only a row
        // that is ASKED when built gets an asked-side bar, and that choice is never revisited.
        if (row.blockingLatestNonNull().tradeType == OrderBookTradeType.ASKED) {
            val barView = OrderBookBarView(askedLayout.context)
            ViewBuilder.getContext(askedLayout)
            barView.yogaNode.enabled = true
            barView.applyStyle(null)
            // Absolute positioning with 1dp top and bottom insets and zero sides spans the bar
            // across the asked half, so it takes no space from the labels in the flex row.
            barView.mergeStyle {
                top = DimensionUtils.dpToPx(it, 1)
                bottom = DimensionUtils.dpToPx(it, 1)
                left = DimensionUtils.dpToPx(it, 0)
                right = DimensionUtils.dpToPx(it, 0)
                positionType = YogaPositionType.ABSOLUTE
            }
            // The ratio scales the width left over after the 24dp column
            vm
                .formattedBarHeight(row)
                .subscribe {
                    // For example, with barView 300px wide and 24dp equal to 72px at density 3, a
                    // ratio of 0.5 gives (300 - 72) * 0.5 = 114px, and toInt drops any fraction.
                    // The width is read each time a ratio arrives.
                    barView.setAskedBarWidth(((barView.width - DimensionUtils.dpToPx(barView.context, 24)) * it).toInt())
                    // Invalidating asks the bar to redraw with its new width.
                    barView.invalidate()
                }
                .addTo(disposables)
            updateModel
                .priceBlink()
                .subscribe {
                    // true selects the asked-side blink, and the bid bar below passes false.
                    barView.startBlink(true)
                }
                .addTo(disposables)
            // The bar is added to the asked half before the labels.
            ViewBuilder.addView(askedLayout, barView)
        }

        val askedQuantityEmphasis = LabelStyle.emphasis.merge(null)
        val askedQuantityRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, askedQuantityEmphasis)
        val askedQuantityLabel = AppCompatTextView(ViewBuilder.getContext(askedLayout))
        askedQuantityLabel.yogaNode.enabled = true
        askedQuantityLabel.applyStyle(askedQuantityRule)
        askedQuantityLabel.isHorizontalScrollBarEnabled = false
        askedQuantityLabel.isVerticalScrollBarEnabled = false
        askedQuantityLabel.applyClassNames("text-align-right flex-grow flex-basis-0 text-2xs ml-lg")
        // Quantity text comes from this level's own row stream.
        row.formattedAskedQuantity(askedQuantityLabel.context)
            .subscribe(RxTextView.text(askedQuantityLabel))
            .addTo(disposables)
        askedQuantityLabel.applyAutoResize(true)
        askedQuantityLabel.setTextColor(
            askedQuantityLabel.context.getColorFromTheme(
                R.attr.lg_color_value_negative_text
            )
        )
        // The same updateModel drives both the bar blink above and this bold blink, so both react
        // to the same updates.
        updateModel
            .priceBlink()
            .subscribe(askedQuantityLabel.blinkByTextBoldUpdateModel())
            .addTo(disposables)
        ViewBuilder.addView(askedLayout, askedQuantityLabel)

        val askedTotalRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, null)
        val askedTotalLabel = AppCompatTextView(ViewBuilder.getContext(askedLayout))
        askedTotalLabel.yogaNode.enabled = true
        askedTotalLabel.applyStyle(askedTotalRule)
        askedTotalLabel.isHorizontalScrollBarEnabled = false
        askedTotalLabel.isVerticalScrollBarEnabled = false
        askedTotalLabel.applyClassNames("text-align-right text-2xs")
        // Fixed at 24dp even when empty, so rows with and without a total keep aligned columns.
        askedTotalLabel.lgWidth(DimensionUtils.dpToPx(askedTotalLabel.context, 24))
        // Bound only when a total stream was passed. Otherwise the label never gets text from
        // here.
        askedTotal?.subscribe(RxTextView.text(askedTotalLabel))?.addTo(disposables)
        ViewBuilder.addView(askedLayout, askedTotalLabel)
        ViewBuilder.addView(rowView, askedLayout)

        val priceEmphasis = LabelStyle.emphasis.merge(null)
        // Price labels in the price rows use emphasis, unlike the plain price labels in the
        // market, over and under rows.
        val priceRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, priceEmphasis)
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(rowView))
        priceLabel.yogaNode.enabled = true
        priceLabel.applyStyle(priceRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.lgWidth(DimensionUtils.dpToPx(priceLabel.context, 60))
        priceLabel.applyClassNames("text-2xs items-center")
        priceLabel.mergeStyle {
            gravity = Gravity.CENTER
        }
        row.formattedPrice(priceLabel.context)
            .subscribe(RxTextView.text(priceLabel))
            .addTo(disposables)
        priceLabel.applyAutoResize(true)
        // changeBgColorAttr takes the row index, and each emitted theme attribute becomes a
        // background style pushed into the price label, so the price cell background follows the
        // stream.
        row.changeBgColorAttr(index)
            .map { attr ->
                styleOf { lgBackgroundColorId = attr }
            }
            .subscribe(priceLabel.rxStyle())
            .addTo(disposables)
        // Each emitted colour attribute is resolved against the label's theme before it is set as
        // the price text colour.
        row.changePriceColorAttr()
            .map {
                priceLabel.context.getColorFromTheme(it)
            }
            .subscribe(RxTextView.color(priceLabel))
            .addTo(disposables)
        ViewBuilder.addView(rowView, priceLabel)

        val bidLayout = LgView(ViewBuilder.getContext(rowView))
        bidLayout.yogaNode.enabled = true
        bidLayout.applyStyle(null)
        bidLayout.applyClassNames("flex-grow flex-basis-0 flex-row items-center justify-start")

        // Mirrors the asked-side check: the bid bar exists only if the row is BID when built, and
        // it is read only this once.
        if (row.blockingLatestNonNull().tradeType == OrderBookTradeType.BID) {
            val barView = OrderBookBarView(bidLayout.context)
            ViewBuilder.getContext(bidLayout)
            barView.yogaNode.enabled = true
            barView.applyStyle(null)
            barView.mergeStyle {
                top = DimensionUtils.dpToPx(it, 1)
                bottom = DimensionUtils.dpToPx(it, 1)
                left = DimensionUtils.dpToPx(it, 0)
                right = DimensionUtils.dpToPx(it, 0)
                positionType = YogaPositionType.ABSOLUTE
            }
            // The ratio scales the width left over after the 24dp column
            vm
                .formattedBarHeight(row)
                .subscribe {
                    // Same width formula as the asked bar, applied through the bid setter.
                    barView.setBidBarWidth(((barView.width - DimensionUtils.dpToPx(barView.context, 24)) * it).toInt())
                    barView.invalidate()
                }
                .addTo(disposables)
            updateModel
                .priceBlink()
                .subscribe {
                    // false selects the bid-side blink.
                    barView.startBlink(false)
                }
                .addTo(disposables)
            // The bar is added to the bid half before its total and quantity labels.
            ViewBuilder.addView(bidLayout, barView)
        }

        val bidTotalRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, null)
        val bidTotalLabel = AppCompatTextView(ViewBuilder.getContext(bidLayout))
        bidTotalLabel.yogaNode.enabled = true
        bidTotalLabel.applyStyle(bidTotalRule)
        bidTotalLabel.isHorizontalScrollBarEnabled = false
        bidTotalLabel.isVerticalScrollBarEnabled = false
        // The bid total is centred, while the asked total is right-aligned.
        bidTotalLabel.applyClassNames("text-align-center text-2xs")
        bidTotalLabel.lgWidth(DimensionUtils.dpToPx(bidTotalLabel.context, 24))
        // Bound only for the row that was given bidTotal, which here is bid level 1.
        bidTotal?.subscribe(RxTextView.text(bidTotalLabel))?.addTo(disposables)
        ViewBuilder.addView(bidLayout, bidTotalLabel)

        val bidQuantityEmphasis = LabelStyle.emphasis.merge(null)
        val bidQuantityRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, bidQuantityEmphasis)
        val bidQuantityLabel = AppCompatTextView(ViewBuilder.getContext(bidLayout))
        bidQuantityLabel.yogaNode.enabled = true
        bidQuantityLabel.applyStyle(bidQuantityRule)
        bidQuantityLabel.isHorizontalScrollBarEnabled = false
        bidQuantityLabel.isVerticalScrollBarEnabled = false
        bidQuantityLabel.applyClassNames("text-align-right flex-grow flex-basis-0 text-2xs mr-lg")
        row.formattedBidQuantity(bidQuantityLabel.context)
            .subscribe(RxTextView.text(bidQuantityLabel))
            .addTo(disposables)
        bidQuantityLabel.applyAutoResize(true)
        bidQuantityLabel.setTextColor(
            bidQuantityLabel.context.getColorFromTheme(
                R.attr.lg_color_value_positive_text
            )
        )
        // Blinks the bid quantity on the same updates that blink the bid bar.
        updateModel
            .priceBlink()
            .subscribe(bidQuantityLabel.blinkByTextBoldUpdateModel())
            .addTo(disposables)
        ViewBuilder.addView(bidLayout, bidQuantityLabel)
        ViewBuilder.addView(rowView, bidLayout)
        ViewBuilder.addView(this, rowView)
    }

    /**
     * Builds the over and under rows with the same three-column layout as the market row, bound to
     * row and updateModel. They have no tap handler, no depth bar, no total stream and no price
     * colouring. The border and the background are chosen from the row's trade type.
     */
    private fun ViewManager.otherOrderBookRow(
        row: Observable<OrderBookRow>,
        updateModel: BehaviorSubject<RxOptional<OrderBookRowUpdateModel>>
    ) {
        // The border shows only while the value from rowsIndex is 20 and the row's current type is
        // UNDER, and the trade type is read again on each rowsIndex emission. The over row runs
        // the same check, so its border appears only if that row reads as UNDER.
        val flag = vm.rowsIndex.map {
            it.value == 20 && row.blockingLatestNonNull().tradeType == OrderBookTradeType.UNDER
        }
        borderView(flag)
        val rowView = LgView(ViewBuilder.getContext(this))
        rowView.yogaNode.enabled = true
        rowView.applyStyle(null)
        // OVER rows get the secondary background. Any other type, including UNDER, gets the
        // default. This is read once at build time.
        if (row.blockingLatestNonNull().tradeType == OrderBookTradeType.OVER) {
            rowView.applyClassNames("bg-secondary flex-grow flex-row")
        } else {
            rowView.applyClassNames("bg-default flex-grow flex-row")
        }

        val askedLayout = LgView(ViewBuilder.getContext(rowView))
        askedLayout.yogaNode.enabled = true
        askedLayout.applyStyle(null)
        // These halves carry no items-center class, unlike the halves in the price and market
        // rows.
        askedLayout.applyClassNames("flex-grow flex-basis-0 flex-row")

        val askedQuantityEmphasis = LabelStyle.emphasis.merge(null)
        val askedQuantityRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, askedQuantityEmphasis)
        val askedQuantityLabel = AppCompatTextView(ViewBuilder.getContext(askedLayout))
        askedQuantityLabel.yogaNode.enabled = true
        askedQuantityLabel.applyStyle(askedQuantityRule)
        askedQuantityLabel.isHorizontalScrollBarEnabled = false
        askedQuantityLabel.isVerticalScrollBarEnabled = false
        askedQuantityLabel.applyClassNames("text-align-right flex-grow flex-basis-0 text-2xs ml-lg")
        row.formattedAskedQuantity(askedQuantityLabel.context)
            .subscribe(RxTextView.text(askedQuantityLabel))
            .addTo(disposables)
        askedQuantityLabel.applyAutoResize(true)
        askedQuantityLabel.setTextColor(
            askedQuantityLabel.context.getColorFromTheme(
                R.attr.lg_color_value_negative_text
            )
        )
        updateModel
            .priceBlink()
            .subscribe(askedQuantityLabel.blinkByTextBoldUpdateModel())
            .addTo(disposables)
        ViewBuilder.addView(askedLayout, askedQuantityLabel)

        val askedSpacerRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, null)
        val askedSpacer = AppCompatTextView(ViewBuilder.getContext(askedLayout))
        askedSpacer.yogaNode.enabled = true
        askedSpacer.applyStyle(askedSpacerRule)
        askedSpacer.isHorizontalScrollBarEnabled = false
        askedSpacer.isVerticalScrollBarEnabled = false
        askedSpacer.applyClassNames("text-2xs")
        // Matches the 24dp total column of the price rows so this row's halves line up with them.
        askedSpacer.lgWidth(DimensionUtils.dpToPx(askedSpacer.context, 24))
        ViewBuilder.addView(askedLayout, askedSpacer)
        ViewBuilder.addView(rowView, askedLayout)

        val priceRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, null)
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(rowView))
        priceLabel.yogaNode.enabled = true
        priceLabel.applyStyle(priceRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.lgWidth(DimensionUtils.dpToPx(priceLabel.context, 60))
        priceLabel.applyClassNames("text-2xs items-center")
        priceLabel.mergeStyle {
            gravity = Gravity.CENTER
        }
        priceLabel.applyAutoResize(true)
        // The price comes from this row's stream, with the plain price style.
        row.formattedPrice(priceLabel.context).subscribe(RxTextView.text(priceLabel)).addTo(disposables)
        ViewBuilder.addView(rowView, priceLabel)

        val bidLayout = LgView(ViewBuilder.getContext(rowView))
        bidLayout.yogaNode.enabled = true
        bidLayout.applyStyle(null)
        bidLayout.applyClassNames("flex-grow flex-basis-0 flex-row")

        val bidSpacerRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, null)
        val bidSpacer = AppCompatTextView(ViewBuilder.getContext(bidLayout))
        bidSpacer.yogaNode.enabled = true
        bidSpacer.applyStyle(bidSpacerRule)
        bidSpacer.isHorizontalScrollBarEnabled = false
        bidSpacer.isVerticalScrollBarEnabled = false
        bidSpacer.applyClassNames("text-2xs")
        // Mirrors the asked-side spacer so both halves lose the same width.
        bidSpacer.lgWidth(DimensionUtils.dpToPx(bidSpacer.context, 24))
        ViewBuilder.addView(bidLayout, bidSpacer)

        val bidQuantityEmphasis = LabelStyle.emphasis.merge(null)
        val bidQuantityRule = mergeRules(LabelStyle.base, LabelStyle.numeric, LabelStyle.compact, bidQuantityEmphasis)
        val bidQuantityLabel = AppCompatTextView(ViewBuilder.getContext(bidLayout))
        bidQuantityLabel.yogaNode.enabled = true
        bidQuantityLabel.applyStyle(bidQuantityRule)
        bidQuantityLabel.isHorizontalScrollBarEnabled = false
        bidQuantityLabel.isVerticalScrollBarEnabled = false
        bidQuantityLabel.applyClassNames("text-align-right flex-grow flex-basis-0 text-2xs mr-lg")
        row.formattedBidQuantity(bidQuantityLabel.context)
            .subscribe(RxTextView.text(bidQuantityLabel))
            .addTo(disposables)
        bidQuantityLabel.applyAutoResize(true)
        bidQuantityLabel.setTextColor(
            bidQuantityLabel.context.getColorFromTheme(
                R.attr.lg_color_value_positive_text
            )
        )
        // Blinks the bid quantity from the same updateModel used for the asked quantity above.
        updateModel
            .priceBlink()
            .subscribe(bidQuantityLabel.blinkByTextBoldUpdateModel())
            .addTo(disposables)
        ViewBuilder.addView(bidLayout, bidQuantityLabel)
        ViewBuilder.addView(rowView, bidLayout)
        // The row is appended after its border line, keeping the line directly above it.
        ViewBuilder.addView(this, rowView)
    }
}
