/*
 * Tracks how an order book row changes between updates and drives the row's visual feedback.
 * OrderBookRowUpdateModel keeps the current and previous row, compares their quantities and
 * decides whether a change is worth a blink. Its update methods return a fresh model with reset
 * notified keys and count plus one. View extensions turn each emitted model into a bold-text or
 * background blink. Observable extensions map rows to theme color attributes and display strings,
 * and fall back to string resources when a side has no value.
 */
package jp.ne.alravel.sasanqua.models

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.extensions.blinkAnimator
import simplex.laguna.ui.extensions.blinkBackground
import simplex.laguna.ui.extensions.cancelBlink
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class OrderBookRowUpdateModel(
    current: OrderBookRow? = null,
    previous: OrderBookRow? = null,
    notifiedKeys: MutableSet<String> = mutableSetOf(),
    count: Int = 0
) : UpdateModel<OrderBookRow?>(current, previous, notifiedKeys, count) {

    /**
     * Returns 0 when either row or its quantity is missing. Otherwise it uses
     * BigDecimal.compareTo, which ignores scale, so 10.0 against 10 gives 0 and 5 against 7 gives
     * -1.
     */
    override fun compare(previousValue: OrderBookRow?, currentValue: OrderBookRow?): Int {
        val quantityOfRowBefore = previousValue?.fixedQuantity?.decimal ?: return 0
        val quantityOfRowAfter = currentValue?.fixedQuantity?.decimal ?: return 0

        return quantityOfRowBefore.compareTo(quantityOfRowAfter)
    }

    /**
     * A blink needs both rows to be the same slot and a changed quantity. The quantity test uses
     * equality, which also compares scale, so 10 followed by 10.0 counts as a change.
     */
    fun shouldBlink(before: OrderBookRow?, after: OrderBookRow?): Boolean {
        if (before == null || after == null || before.fixedQuantity == null) {
            return false
        }

        // Market-order and over/under rows match by type; priced rows match by price
        val isSameType = when (before.tradeType) {
            OrderBookTradeType.BID_MARKET_ORDER -> after.tradeType == OrderBookTradeType.BID_MARKET_ORDER
            OrderBookTradeType.ASKED_MARKET_ORDER -> after.tradeType == OrderBookTradeType.ASKED_MARKET_ORDER
            OrderBookTradeType.OVER -> after.tradeType == OrderBookTradeType.OVER
            OrderBookTradeType.UNDER -> after.tradeType == OrderBookTradeType.UNDER
            else -> before.fixedPrice?.decimal == after.fixedPrice?.decimal
        }

        // If before has a quantity and after has none, this still reports a change.
        return isSameType && before.fixedQuantity.decimal != after.fixedQuantity?.decimal
    }

    /**
     * Shifts this model's current row into previous.
     */
    fun update(newRow: OrderBookRow): OrderBookRowUpdateModel {
        return OrderBookRowUpdateModel(newRow, current, mutableSetOf(), count + 1)
    }

    /**
     * Takes the previous row from the caller instead of from this model.
     */
    fun update(newRow: OrderBookRow, currentRow: OrderBookRow): OrderBookRowUpdateModel {
        return OrderBookRowUpdateModel(newRow, currentRow, mutableSetOf(), count + 1)
    }
}

/**
 * Uses a ValueAnimator only as a timer. The emphasis typeface is shown while it runs, and tertiary
 * is restored on end or cancel. The animator is stored in blinkAnimator so a later cancelBlink can
 * stop it.
 */
fun TextView.blinkBoldText(time: Long = 600, completion: (() -> Unit)? = null) {
    cancelBlink()
    val animator = ValueAnimator.ofFloat(1f).apply {
        duration = time
        addListener(object : Animator.AnimatorListener {
            // Android calls onAnimationEnd after onAnimationCancel, so this flag stops completion
            // from running for a cancelled blink.
            private var cancelled = false

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                typeface = AppTypefaces.getTertiary()
                blinkAnimator = null
                if (!cancelled) {
                    completion?.invoke()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                typeface = AppTypefaces.getTertiary()
                blinkAnimator = null
            }

            override fun onAnimationStart(animation: Animator) {
                typeface = AppTypefaces.getEmphasis()
            }
        })
    }
    animator.start()
    blinkAnimator = animator
}

/**
 * The emitted model's contents are never read, so every emission triggers a blink.
 */
fun <T> TextView.blinkByTextBoldUpdateModel(time: Long = 600): Consumer<UpdateModel<T>> =
    Consumer {
        blinkBoldText(time)
    }

fun <T> View.blinkByUpdateModel(
    baseBgColor: Int,
    blinkBgColor: Int = R.attr.lg_color_order_book_blink,
    time: Long = 1000
): Consumer<UpdateModel<T>> {
    return Consumer {
        // Theme attributes are resolved at each emission, so the colors follow the view's current
        // context.
        val backgroundColor = this.context.getColorFromTheme(baseBgColor)
        val blinkColor = this.context.getColorFromTheme(blinkBgColor)
        this.blinkBackground(backgroundColor, blinkColor, time)
    }
}

// Best quote rows are highlighted; other rows alternate between two backgrounds.
fun Observable<OrderBookRow>.changeBgColorAttr(index: Int): Observable<Int> {
    return map { row ->
        if (row.isBestQuotePrice == true) {
            R.attr.lg_color_primary
        } else if (index % 2 == 1) {
            R.attr.lg_color_background_secondary
        } else {
            R.attr.lg_color_background
        }
    }
}

fun Observable<OrderBookRow>.changePriceColorAttr(): Observable<Int> {
    return map { row ->
        if (row.isBestQuotePrice == true) {
            R.attr.lg_color_text_invert
        } else {
            R.attr.lg_color_text
        }
    }
}

fun OrderBookRow.formattedAskedQuantity(): String? {
    // The when is exhaustive over the enum. Only ask-side types show a quantity here.
    return when (tradeType) {
        OrderBookTradeType.ASKED,
        OrderBookTradeType.OVER,
        OrderBookTradeType.ASKED_MARKET_ORDER -> FixedFractionDecimal.formatDecimal(fixedQuantity)
        OrderBookTradeType.BID,
        OrderBookTradeType.UNDER,
        OrderBookTradeType.BID_MARKET_ORDER -> null
    }
}

fun OrderBookRow.formattedBidQuantity(): String? {
    // This mirrors formattedAskedQuantity, so each type shows its quantity in exactly one column.
    return when (tradeType) {
        OrderBookTradeType.ASKED,
        OrderBookTradeType.OVER,
        OrderBookTradeType.ASKED_MARKET_ORDER -> null
        OrderBookTradeType.BID,
        OrderBookTradeType.UNDER,
        OrderBookTradeType.BID_MARKET_ORDER -> FixedFractionDecimal.formatDecimal(fixedQuantity)
    }
}

fun OrderBookRow.formattedPrice(context: Context): String? {
    // Only ASKED and BID show a numeric price. Other types show a fixed label.
    return when (tradeType) {
        OrderBookTradeType.ASKED,
        OrderBookTradeType.BID -> FixedFractionDecimal.formatDecimal(fixedPrice)
        OrderBookTradeType.OVER -> context.getString(R.string.order_book_over)
        OrderBookTradeType.UNDER -> context.getString(R.string.order_book_under)
        OrderBookTradeType.BID_MARKET_ORDER,
        OrderBookTradeType.ASKED_MARKET_ORDER -> context.getString(R.string.order_book_market_order)
    }
}

fun Observable<OrderBookRow>.formattedBidQuantity(context: Context): Observable<String> {
    // A null from the row-level function means the other side, and it shows common_empty instead.
    return map { it.formattedBidQuantity() ?: context.getString(R.string.common_empty) }
}

fun Observable<OrderBookRow>.formattedAskedQuantity(context: Context): Observable<String> {
    return map { it.formattedAskedQuantity() ?: context.getString(R.string.common_empty) }
}

fun Observable<OrderBookRow>.formattedPrice(context: Context): Observable<String> {
    // If the formatted price is null, the fallback is number_format_default rather than
    // common_empty.
    return map { it.formattedPrice(context) ?: context.getString(R.string.number_format_default) }
}

fun Observable<RxOptional<OrderBookRowUpdateModel>>.priceBlink(): Observable<OrderBookRowUpdateModel> {
    // Keeps only models whose shouldBlink check passes for their previous and current rows.
    return unwrap().filter {
        it.shouldBlink { before, after ->
            it.shouldBlink(before, after)
        }
    }
}
