/*
 * Extensions that turn a stock position result into values and display text. Amount strings are
 * parsed into decimals, and those decimals decide whether the position has an open order. Each
 * Observable extension takes an optional result and maps it to a decimal. It then formats the
 * decimal, appends the localized unit name when a unit type is given, and emits the resulting
 * string. The label extension uses the same open-order flag to choose between its two resource
 * strings.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import app.util.getLocalizedName
import app.util.isZeroOrNull
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.UnitType
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.models.StockPositionResult
import java.math.BigDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.formatDecimal
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefaultBoolean
import tuple.DecimalFormatter
import io.reactivex.Observable

fun StockPositionResult.decimalOrderAmount(): BigDecimal? = DecimalFormatter.parse(orderAmount)

fun StockPositionResult.decimalPositionAmount(): BigDecimal? = DecimalFormatter.parse(positionAmount)

/**
 * 未約定があるか。
 */
fun StockPositionResult.hasOrderAmount(): Boolean =
    decimalOrderAmount()?.run { compareTo(BigDecimal.ZERO) > 0 } ?: false

/**
 * Allows up to 6 fraction digits and appends an empty suffix when unitType is null. putParentheses
 * runs last, so it sees the string with the unit already appended.
 */
fun Observable<RxOptional<StockPositionResult>>.orderAmount(
    context: Context,
    unitType: UnitType? = null
): Observable<String> =
    mapOptional { it?.decimalOrderAmount() }
        .formatDecimal(maxFractionDigits = 6)
        .map { "$it${unitType?.getLocalizedName(context).orEmpty()}" }
        .putParentheses(context)

fun Observable<RxOptional<StockPositionResult>>.holdingAmount(
    context: Context,
    unitType: UnitType? = null
): Observable<String> =
    mapOptional {
        val fractional = it?.totalAmountFractionalWithoutPublicOffer?.toBigDecimalOrNull()
        val integer = it?.totalAmountWithoutPublicOffer?.toBigDecimalOrNull()

        // Fractional zero or null gives the integer part, which may itself be null. Integer zero
        // or null gives the fractional part. Otherwise the two are summed, e.g. 100 and 0.5 give
        // 100.5.
        when {
            fractional.isZeroOrNull() -> integer
            integer.isZeroOrNull() -> fractional
            integer != null -> integer + (fractional ?: BigDecimal.ZERO)
            else -> null
        }
    }
        .formatDecimal(maxFractionDigits = 6)
        .map { "$it${unitType?.getLocalizedName(context).orEmpty()}" }

/**
 * Uses formatDecimal's default digits and, unlike orderAmount, no parentheses.
 */
fun Observable<RxOptional<StockPositionResult>>.sellablePositionAmount(
    context: Context,
    unitType: UnitType? = null
): Observable<String> =
    mapOptional { it?.sellablePositionAmount?.toBigDecimal() }
        .formatDecimal()
        .map { "$it${unitType?.getLocalizedName(context).orEmpty()}" }

fun Observable<RxOptional<StockPositionResult>>.totalAmount(
    context: Context,
    unitType: UnitType? = null
): Observable<String> =
    mapOptional { it?.totalAmount?.toBigDecimalOrNull() }
        .formatDecimal()
        .map { "$it${unitType?.getLocalizedName(context).orEmpty()}" }

/**
 * The with-active-order label is chosen whenever hasOrderAmount emits true.
 */
fun Observable<RxOptional<StockPositionResult>>.totalAmountLabel(context: Context): Observable<String> =
    hasOrderAmount().formatBoolean(
        context.getString(R.string.stock_order_label_holding_amount_with_active_order),
        context.getString(R.string.stock_order_label_holding_amount)
    )

fun Observable<RxOptional<StockPositionResult>>.hasOrderAmount(): Observable<Boolean> =
    mapOptional { it?.hasOrderAmount() ?: false }
        .orDefaultBoolean()
