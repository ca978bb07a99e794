/*
 * Parses a holding's order and position amount strings into BigDecimal values and builds Rx
 * streams of display text from an optional holding. The order amount feeds two streams. One is the
 * parenthesized amount text with an optional unit suffix. The other is a choice between two label
 * strings, made by the stream form of hasOrderAmount, which treats a missing holding, an amount
 * that does not parse, or an amount that is not positive as false.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.UnitType
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.models.StockHoldingResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanOrDefault
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.observeOnMainThread
import tuple.DecimalFormatter
import app.util.toDisplayString
import io.reactivex.Observable
import java.math.BigDecimal

/**
 * The result is nullable, so every caller here handles a string that yields no number.
 */
fun StockHoldingResult.decimalOrderAmount(): BigDecimal? = DecimalFormatter.parseDecimal(this.orderAmount)

fun StockHoldingResult.decimalPositionAmount(): BigDecimal? = DecimalFormatter.parseDecimal(this.positionAmount)

/**
 * A null parse result and any amount of zero or less both count as no order, so 0 gives false and
 * 100 gives true.
 */
fun StockHoldingResult.hasOrderAmount(): Boolean = decimalOrderAmount()?.let { it > BigDecimal.ZERO } ?: false

/**
 * The unit's display text is appended after the amount text, or nothing is appended when unitType
 * is null, and the joined string then goes through putParentheses.
 */
fun Observable<RxOptional<StockHoldingResult>>.orderAmount(context: Context, unitType: UnitType? = null): Observable<String> =
        mapOptional { it?.decimalOrderAmount() }
                // turns the optional amount into its display text
                .observeOnMainThread(scale = 6)
                .map { it + (unitType?.toDisplayString(context) ?: "") }
                .putParentheses(context)

/**
 * The label that mentions an active order is chosen only when hasOrderAmount emits true for the
 * holding.
 */
fun Observable<RxOptional<StockHoldingResult>>.totalAmountLabel(context: Context): Observable<String> =
        hasOrderAmount()
                .formatBoolean(
                        trueText = context.getString(R.string.stock_order_label_holding_amount_with_active_order),
                        falseText = context.getString(R.string.stock_order_label_holding_amount)
                )

/**
 * A null holding maps to false inside the lambda, the same result as a holding whose order amount
 * is not positive.
 */
fun Observable<RxOptional<StockHoldingResult>>.hasOrderAmount(): Observable<Boolean> =
        mapOptional { it?.hasOrderAmount() ?: false }
                .booleanOrDefault()
