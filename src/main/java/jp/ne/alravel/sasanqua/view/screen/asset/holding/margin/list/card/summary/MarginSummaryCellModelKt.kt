/*
 * Extension functions that turn a stream of optional margin summary cell models into the display
 * strings and theme colors of a holding card. Each function reads one or more fields with
 * null-safe access inside mapOptional, then formats the result and unwraps it with a default. They
 * share no state and can be subscribed in any order. marginAmountLabel builds on hasOrderAmount,
 * and profitLoss and profitLossColor parse the same field, so the text and its color agree.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary

import android.content.Context
import tuple.DateFormatter
import tuple.DecimalFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import app.util.getLocalizedName
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.formatDecimal
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapBooleanOrDefault
import simplex.laguna.core.rx.unwrapOrDefault
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.signColor
import io.reactivex.Observable

// Code, exchange and deposit type joined by spaces, each falling back to the default label.
fun Observable<RxOptional<MarginSummaryCellModel>>.issueInfo(context: Context): Observable<String> =
    mapOptional {
        // The parts always appear in the order code, exchange, deposit type, so a null model still
        // yields three default labels.
        listOf(
            it?.data?.code ?: context.getString(R.string.label_format_default),
            it?.data?.exchangeType?.let { getLocalizedName(it, context) }
                ?: context.getString(R.string.label_format_default),
            it?.data?.depositType?.let { getLocalizedName(it, context) }
                ?: context.getString(R.string.label_format_default)
        ).joinToString(" ")
    }.unwrapOrDefault()

fun Observable<RxOptional<MarginSummaryCellModel>>.longShortTypeColor(context: Context): Observable<Int> =
    mapOptional {
        // A null model or null type takes the else branch, so the text color is used.
        when (it?.data?.longShortType) {
            LongShortType.LONG -> R.attr.lg_color_buy
            LongShortType.SHORT -> R.attr.lg_color_sell
            else -> R.attr.lg_color_text
        }
    }.map { getColorFromTheme(context, it.value ?: R.attr.lg_color_text) }

fun Observable<RxOptional<MarginSummaryCellModel>>.hasOrderAmount(): Observable<Boolean> =
    mapOptional {
        // A missing amount counts as zero, so it gives false, and so does any negative amount.
        val value = it?.data?.orderAmount ?: 0L
        value > 0L
    }.unwrapBooleanOrDefault()

/**
 * When there is an order amount, the label becomes the margin amount text with the order amount
 * label inserted into the double-byte parenthesis format. Otherwise the label is the plain margin
 * amount text.
 */
fun Observable<RxOptional<MarginSummaryCellModel>>.marginAmountLabel(context: Context): Observable<String> =
    hasOrderAmount()
        .formatBoolean(
            context.getString(R.string.asset_holding_margin_amount) + context.getString(
                R.string.common_doublebyte_parenthesis,
                context.getString(R.string.asset_holding_margin_order_amount)
            ),
            context.getString(R.string.asset_holding_margin_amount)
        )

// Uses the final limited date when the card shows that section, else the limited date.
fun Observable<RxOptional<MarginSummaryCellModel>>.finalDate(): Observable<String> =
    mapOptional {
        var date = it?.data?.limitedDate
        // Comparing with true keeps limitedDate when the model or the flag is null.
        if (it?.showFinalLimitedDateCardSection == true) {
            date = it?.data?.finalLimitedDate
        }
        // The date is parsed as yyyy-MM-dd and printed as yy/M/d, so the month and day lose their
        // leading zeros.
        DateFormatter.format(DateFormatter.parse(date, "yyyy-MM-dd"), "yy/M/d")
    }.unwrapOrDefault()

fun Observable<RxOptional<MarginSummaryCellModel>>.expenses(context: Context): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.data?.expenses) }
        .unwrapOrDefault()
        .putUnitYen(context)

fun Observable<RxOptional<MarginSummaryCellModel>>.openDate(): Observable<String> =
    mapOptional {
        // This uses the same parse and output patterns as finalDate.
        DateFormatter.format(DateFormatter.parse(it?.data?.openDate, "yyyy-MM-dd"), "yy/M/d")
    }.unwrapOrDefault()

/**
 * The Long is turned into a string so that it can go through the decimal parse and format.
 * putParentheses then matches the parenthesized order amount named in marginAmountLabel.
 */
fun Observable<RxOptional<MarginSummaryCellModel>>.orderAmount(context: Context): Observable<String> =
    mapOptional { DecimalFormatter.format(DecimalFormatter.parse(it?.data?.orderAmount?.toString())) }
        .unwrapOrDefault().putParentheses(context)

fun Observable<RxOptional<MarginSummaryCellModel>>.positionAmount(): Observable<String> =
    mapOptional {
        DecimalFormatter.format(DecimalFormatter.parse(it?.data?.positionAmount?.toString()))
    }.unwrapOrDefault()

/**
 * This uses the same fixed-fraction yen formatting as expenses.
 */
fun Observable<RxOptional<MarginSummaryCellModel>>.positionPrice(context: Context): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.data?.positionPrice) }
        .unwrapOrDefault()
        .putUnitYen(context)

fun Observable<RxOptional<MarginSummaryCellModel>>.currentPrice(context: Context): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.data?.currentPrice) }
        .unwrapOrDefault()
        .putUnitYen(context)

/**
 * formatDecimal is applied directly, without unwrapOrDefault, and a plus sign is shown for
 * positive values.
 */
fun Observable<RxOptional<MarginSummaryCellModel>>.profitLoss(): Observable<String> =
    mapOptional {
        DecimalFormatter.parse(it?.data?.profitLoss)
    }.formatDecimal(showPlusSign = true)

fun Observable<RxOptional<MarginSummaryCellModel>>.profitLossColor(context: Context): Observable<Int> =
    mapOptional {
        // The same parse as profitLoss, so signColor colors the value that profitLoss shows.
        DecimalFormatter.parse(it?.data?.profitLoss)
    }.signColor(context)

/**
 * This uses the same fixed-fraction formatting as the yen fields, but no unit is appended.
 */
fun Observable<RxOptional<MarginSummaryCellModel>>.marginValue(): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.data?.marginValue) }
        .unwrapOrDefault()
