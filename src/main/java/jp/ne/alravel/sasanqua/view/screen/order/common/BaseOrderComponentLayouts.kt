/*
 * Builds shared order-screen sections on any Anko ViewManager: a labelled stock-name row and a
 * stock-info header, fed by Rx streams of either a trade stock or an existing order detail. The
 * name rows build a Yoga flex tree by hand (outer row, column, label row, text view), style each
 * node, then attach children from the innermost outward, so the outer row joins the parent last.
 * The info headers pass the short name, code and exchange streams, unwrapped, to
 * layoutStockInfoWithAnimation. Name subscriptions go into the host's disposables, and the info
 * headers pass on that same collection.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.models.extensions.code
import jp.ne.alravel.sasanqua.models.extensions.exchange
import jp.ne.alravel.sasanqua.models.extensions.name
import jp.ne.alravel.sasanqua.models.extensions.shortName
import jp.ne.alravel.sasanqua.view.components.layoutStockInfoWithAnimation
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import kc.yogaNode as layoutNode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.style.StyleTheme
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.addLabelResource

/**
 * Common order component layouts: trade stock name, stock info, order detail info.
 */
interface BaseOrderComponentLayouts : BaseOrderLayouts, OrderScreenHost {
    /**
     * Adds a row with the order-name label at the start and the stock name after it; the text
     * follows each name that tradeStock emits, passed through mapDefault.
     */
    fun ViewManager.addTradeStockName(tradeStock: Observable<RxOptional<TradeStock>>) {
        val flexRow = FlexRowView(AnkoInternals.getContext(this))
        // Every view created here enables its Yoga node and applies a style rule before its own
        // style is merged, so it takes part in the flex layout.
        flexRow.layoutNode().setEnabled(true)
        flexRow.applyStyleRule(null)
        flexRow.mergeStyle {
            paddingVertical(it.dip(16))
            alignItems(YogaAlign.CENTER)
            // The level-3 border colour is read from the theme of the context handed to this
            // block.
            borderColor(StyleTheme.of(it).level3.borderPalette.color)
        }
        val column = ColumnView(AnkoInternals.getContext(flexRow))
        column.layoutNode().setEnabled(true)
        column.applyStyleRule(null)
        // Label row: a 16dp start padding and an 8dp end offset, with children centred on the
        // cross axis.
        val labelRow = FlexRowView(AnkoInternals.getContext(column))
        labelRow.layoutNode().setEnabled(true)
        labelRow.applyStyleRule(null)
        labelRow.mergeStyle {
            paddingStart(it.dip(16))
            end(it.dip(8))
            alignItems(YogaAlign.CENTER)
        }
        labelRow.addLabelResource(R.string.stock_order_label_order_name)
        // The multi-line rule is combined with the size7, normal and defaultText rules into one
        // rule for the name text.
        val wrapRule = combineStyleRules(LabelStyle.multiLine(), null)
        val labelRule = combineStyleRules(LabelStyle.size7(), LabelStyle.normal(), LabelStyle.defaultText(), wrapRule)
        val textView = AppCompatTextView(AnkoInternals.getContext(labelRow))
        textView.layoutNode().setEnabled(true)
        textView.applyStyleRule(labelRule)

        // Scroll bars are turned off, so a long name wraps within the row and does not scroll.
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.mergeStyle {
            start(it.dip(16))
            // Make this flex fill remained space
            flexBasis(0f)
            flexGrow(1f)
            // Left align text
            gravity(Gravity.START)
        }

        // The text layout is reset and line spacing set to no extra space and a multiplier of 1
        // after styling, so the style rules cannot leave other spacing.
        textView.resetTextLayout()
        textView.setLineSpacing(0f, 1f)
        // The subscription is kept in disposables; until that collection is cleared, each new name
        // rewrites the text.
        tradeStock.name().mapDefault().subscribe(textView.text()).addTo(disposables)
        // Attached from the innermost view out: text into the label row, the label row into the
        // column, the column into the outer row, and the outer row into this parent.
        AnkoInternals.addView(labelRow, textView)
        AnkoInternals.addView(column, labelRow)
        AnkoInternals.addView(flexRow, column)
        AnkoInternals.addView(this, flexRow)
    }

    fun ViewManager.addTradeStockInfo(
        quickDetailViewModel: QuickDetailChannelViewModel,
        tradeStock: Observable<RxOptional<TradeStock>>,
        isRegulated: Observable<Boolean>,
        withAnimation: Boolean,
        onTapRegulation: (View) -> Unit
    ) {
        // Each optional stream is unwrapped before being handed on, and the tap callback receives
        // the tapped view.
        layoutStockInfoWithAnimation(
            quickDetailViewModel,
            withAnimation,
            tradeStock.shortName().unwrapOptional(),
            tradeStock.code().unwrapOptional(),
            tradeStock.exchange(context).unwrapOptional(),
            isRegulated,
            disposables
        ) { onTapRegulation(it) }
    }

    /** addTradeStockInfo under the name the entry screens use. */
    fun ViewManager.layoutQuickStream(
        quickDetailViewModel: QuickDetailChannelViewModel,
        tradeStock: Observable<RxOptional<TradeStock>>,
        isRegulated: Observable<Boolean>,
        isWatchListApi: Boolean,
        onTapRegulation: (View) -> Unit
    ) = addTradeStockInfo(quickDetailViewModel, tradeStock, isRegulated, isWatchListApi, onTapRegulation)

    /** addTradeStockName under the name the entry screens use. */
    fun ViewManager.layoutTradeStock(tradeStock: Observable<RxOptional<TradeStock>>) = addTradeStockName(tradeStock)

    /**
     * Same header as addTradeStockInfo, but its values come from an existing order detail, with
     * isTradingRegulation as the regulation flag.
     */
    fun ViewManager.addOrderDetailInfo(
        quickDetailViewModel: QuickDetailChannelViewModel,
        orderDetail: Observable<RxOptional<StockOrderDetail>>,
        isTradingRegulation: Observable<Boolean>,
        withAnimation: Boolean,
        onTapRegulation: (View) -> Unit
    ) {
        layoutStockInfoWithAnimation(
            quickDetailViewModel,
            withAnimation,
            orderDetail.shortName().unwrapOptional(),
            orderDetail.code().unwrapOptional(),
            orderDetail.exchange(context).unwrapOptional(),
            isTradingRegulation,
            disposables
        ) { onTapRegulation(it) }
    }

    /**
     * Builds the same tree as addTradeStockName, with the name taken from orderDetail; a change to
     * one layout should be made in both so the screens match.
     */
    fun ViewManager.addOrderDetailName(orderDetail: Observable<RxOptional<StockOrderDetail>>) {
        val flexRow = FlexRowView(AnkoInternals.getContext(this))
        flexRow.layoutNode().setEnabled(true)
        flexRow.applyStyleRule(null)
        flexRow.mergeStyle {
            paddingVertical(it.dip(16))
            alignItems(YogaAlign.CENTER)
            borderColor(StyleTheme.of(it).level3.borderPalette.color)
        }
        val column = ColumnView(AnkoInternals.getContext(flexRow))
        column.layoutNode().setEnabled(true)
        column.applyStyleRule(null)
        val labelRow = FlexRowView(AnkoInternals.getContext(column))
        labelRow.layoutNode().setEnabled(true)
        labelRow.applyStyleRule(null)
        labelRow.mergeStyle {
            paddingStart(it.dip(16))
            end(it.dip(8))
            alignItems(YogaAlign.CENTER)
        }
        labelRow.addLabelResource(R.string.stock_order_label_order_name)
        val wrapRule = combineStyleRules(LabelStyle.multiLine(), null)
        val labelRule = combineStyleRules(LabelStyle.size7(), LabelStyle.normal(), LabelStyle.defaultText(), wrapRule)
        val textView = AppCompatTextView(AnkoInternals.getContext(labelRow))
        textView.layoutNode().setEnabled(true)
        textView.applyStyleRule(labelRule)

        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.mergeStyle {
            start(it.dip(16))
            // Make this flex fill remained space
            flexBasis(0f)
            flexGrow(1f)
            // Left align text
            gravity(Gravity.START)
        }

        textView.resetTextLayout()
        textView.setLineSpacing(0f, 1f)
        // The order detail's name is bound the same way, and the subscription is added to the
        // shared disposables.
        orderDetail.name().mapDefault().subscribe(textView.text()).addTo(disposables)
        AnkoInternals.addView(labelRow, textView)
        AnkoInternals.addView(column, labelRow)
        AnkoInternals.addView(flexRow, column)
        AnkoInternals.addView(this, flexRow)
    }
}
