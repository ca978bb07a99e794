/*
 * Extension functions turn a stream of optional margin holding cell models into display values for
 * one list cell: formatted text, a label, a flag and theme colors. Each function reads one or a
 * few fields of the model's data through mapOptional, formats them, and then supplies a fallback
 * with orDefault or orDefaultBoolean, or finishes with formatSignedAmount or changeColor. Some
 * results are built from others: marginAmountLabel reuses hasOrderAmount. The functions share no
 * state, so each can be subscribed to on its own and in any order.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.formatSignedAmount
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefault
import simplex.laguna.core.rx.orDefaultBoolean
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.changeColor
import tuple.DateFormatter
import tuple.DecimalFormatter
import app.util.getLocalizedName
import io.reactivex.Observable

internal fun Observable<RxOptional<MarginHoldingCellModel>>.currentPriceText(context: Context): Observable<String> =
    mapOptional {
        FixedFractionDecimal.format(it?.data?.currentPrice)
    }.orDefault().putUnitYen(context)

internal fun Observable<RxOptional<MarginHoldingCellModel>>.expensesText(context: Context): Observable<String> =
    mapOptional {
        FixedFractionDecimal.format(it?.data?.expenses)
    }.orDefault().putUnitYen(context)

/**
 * The stored date is parsed as yyyy-MM-dd and printed as yy/M/d, which gives a two-digit year and
 * a month and day without leading zeros.
 */
internal fun Observable<RxOptional<MarginHoldingCellModel>>.finalDateText(): Observable<String> =
    mapOptional {
        DateFormatter.format(
            DateFormatter.parse(it?.data?.finalLimitedDate, "yyyy-MM-dd"),
            "yy/M/d",
        )
    }.orDefault()

/**
 * A missing order amount counts as false, as does zero or less, so only a positive amount shows
 * the order part of the cell.
 */
internal fun Observable<RxOptional<MarginHoldingCellModel>>.hasOrderAmount(): Observable<Boolean> =
    mapOptional { data ->
        data?.data?.orderAmount?.let { it > 0 } ?: false
    }.orDefaultBoolean()

internal fun Observable<RxOptional<MarginHoldingCellModel>>.issueInfoText(context: Context): Observable<String> =
    mapOptional {
        // Each of the three parts falls back to the default label on its own, so a model with only
        // some fields still yields three space-separated tokens.
        listOf(
            it?.data?.code ?: context.getString(R.string.label_format_default),
            it?.data?.exchangeType?.getLocalizedName(context) ?: context.getString(R.string.label_format_default),
            it?.data?.depositType?.getLocalizedName(context) ?: context.getString(R.string.label_format_default),
        ).joinToString(" ")
    }.orDefault()

internal fun Observable<RxOptional<MarginHoldingCellModel>>.longShortTypeColor(context: Context): Observable<Int> =
    mapOptional {
        // A missing side uses the plain text color instead of the buy or sell color.
        when (it?.data?.longShortType) {
            LongShortType.LONG -> R.attr.lg_color_buy
            LongShortType.SHORT -> R.attr.lg_color_sell
            null -> R.attr.lg_color_text
        }
    }.map {
        // When the optional holds no value, the plain text attribute is used before the theme
        // lookup, so the color always resolves.
        context.getColorFromTheme(it.value ?: R.attr.lg_color_text)
    }

internal fun Observable<RxOptional<MarginHoldingCellModel>>.marginValueText(): Observable<String> =
    mapOptional {
        FixedFractionDecimal.format(it?.data?.marginValue)
    }.orDefault()

internal fun Observable<RxOptional<MarginHoldingCellModel>>.openDateText(): Observable<String> =
    mapOptional {
        DateFormatter.format(
            DateFormatter.parse(it?.data?.openDate, "yyyy-MM-dd"),
            "yy/M/d",
        )
    }.orDefault()

internal fun Observable<RxOptional<MarginHoldingCellModel>>.orderAmountText(context: Context): Observable<String> =
    mapOptional {
        // The number is turned into a string first so that DecimalFormatter can parse it and then
        // format it, and the result is wrapped in parentheses.
        DecimalFormatter.format(DecimalFormatter.parse(it?.data?.orderAmount?.toString()))
    }.orDefault()
        .putParentheses(context)

internal fun Observable<RxOptional<MarginHoldingCellModel>>.positionAmountText(): Observable<String> =
    mapOptional {
        DecimalFormatter.format(DecimalFormatter.parse(it?.data?.positionAmount?.toString()))
    }.orDefault()

/**
 * This label depends on the hasOrderAmount flag, so its wording matches whether an order amount in
 * parentheses is shown next to the amount.
 */
internal fun Observable<RxOptional<MarginHoldingCellModel>>.marginAmountLabel(context: Context): Observable<String> =
    hasOrderAmount().formatBoolean(
        context.getString(R.string.asset_holding_margin_amount) + context.getString(
            R.string.common_doublebyte_parenthesis,
            context.getString(R.string.asset_holding_margin_order_amount),
        ),
        context.getString(R.string.asset_holding_margin_amount),
    )

internal fun Observable<RxOptional<MarginHoldingCellModel>>.positionPriceText(context: Context): Observable<String> =
    mapOptional {
        FixedFractionDecimal.format(it?.data?.positionPrice)
    }.orDefault()
        .putUnitYen(context)

internal fun Observable<RxOptional<MarginHoldingCellModel>>.profitLossText(): Observable<String> =
    mapOptional {
        // Both profit-loss functions parse the same field, so the signed text, with a plus sign
        // for gains, and its color always come from one value.
        DecimalFormatter.parse(it?.data?.profitLoss)
    }.formatSignedAmount(showSignPlus = true)

internal fun Observable<RxOptional<MarginHoldingCellModel>>.profitLossColor(context: Context): Observable<Int> =
    mapOptional {
        DecimalFormatter.parse(it?.data?.profitLoss)
    }.changeColor(context)
