/*
 * Extension functions that turn quote view-model streams into ready-to-display values: formatted
 * strings, theme colour attribute ids, depth-bar ratios, a blink filter, and order-book rows. Most
 * functions take an observable of optional values, format a present value, and put a string
 * resource in its place when the value is missing. Some then append a unit. Nothing here holds
 * state, so each call builds a new chain over the view model's existing streams.
 */
@file:JvmName("DomesticStockQuoteViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context

import app.util.getLocalizedName

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.math.BigDecimal
import java.time.format.DateTimeFormatter

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.QuickQuoteDetailType
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.models.OrderBookTradeType
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import jp.ne.alravel.sasanqua.models.shouldBlink
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import tuple.DecimalFormatter

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.rx.changeColorByContext

// Ratio of the bid volume to the given maximum; 0 while either value is missing.
fun QuickOrderViewModel.getBidBarRatio(max: Observable<RxOptional<FixedFractionDecimal>>): Observable<Float> {
    // combineLatest emits only after both bidValue and max have emitted once, and after that
    // whenever either one emits.
    return Observable.combineLatest(bidValue, max, BiFunction { target: RxOptional<FixedFractionDecimal>, maxValue: RxOptional<FixedFractionDecimal> ->
        var ratio = 0f
        // An empty optional and a present optional whose decimal is null both count as missing.
        val targetValue = target.value?.decimal
        val maxDecimal = maxValue.value?.decimal

        // Comparing as a double also treats a zero that has a scale, such as 0.00, as zero, so
        // there is never a division by zero.
        if (targetValue == null || maxDecimal == null || maxDecimal.toDouble() == 0.0) {
            ratio
        } else {
            // Same computation as getBidBarRatio. Example: a volume of 300 against a maximum of
            // 1200 gives 0.25. A zero maximum gives 0, as a missing value does.
            ratio = (targetValue.toDouble() / maxDecimal.toDouble()).toFloat()

            ratio
        }
    })
}

// Ratio of the asked volume to the given maximum; 0 while either value is missing.
fun QuickOrderViewModel.getAskedBarRatio(max: Observable<RxOptional<FixedFractionDecimal>>): Observable<Float> {
    return Observable.combineLatest(askedValue, max, BiFunction { target: RxOptional<FixedFractionDecimal>, maxValue: RxOptional<FixedFractionDecimal> ->
        var ratio = 0f
        val targetValue = target.value?.decimal
        val maxDecimal = maxValue.value?.decimal

        if (targetValue == null || maxDecimal == null || maxDecimal.toDouble() == 0.0) {
            ratio
        } else {
            // The ratio is not clamped. For example, a volume of 1500 against a maximum of 1200
            // gives 1.25.
            ratio = (targetValue.toDouble() / maxDecimal.toDouble()).toFloat()

            ratio
        }
    })
}

/**
 * The colour follows the sign or value of change as changeColorByContext resolves it against the
 * given context.
 */
fun DomesticStockQuoteViewModel.changeColorAttr(context: Context): Observable<Int> = change.changeColorByContext(context)

fun DomesticStockQuoteViewModel.changeRatioColorAttr(context: Context): Observable<Int> = changeRatio.changeColorByContext(context)

/**
 * The value's own scale is passed, with trailing zeros kept. The yen unit step runs after the
 * default is substituted, so it receives the default text as well.
 */
fun DomesticStockQuoteViewModel.formattedChange(context: Context): Observable<String> = change
        .mapOptional { DecimalFormatter.AmountFormat.format(it, it?.scale(), keepsTrailingZeros = true) }
        .mapStringOrDefault( context.getString(R.string.empty_default))
        .putUnitYen(context)

fun DomesticStockQuoteViewModel.formattedChangeRatio(context: Context): Observable<String> = changeRatio
        .mapOptional { DecimalFormatter.AmountFormat.format(it, it?.scale(), keepsTrailingZeros = true) }
        .mapStringOrDefault(context.getString(R.string.empty_default))
        .putUnitPercent(context)

/**
 * Unlike change and changeRatio, trailing zeros are not requested here.
 */
fun DomesticStockQuoteViewModel.formattedCurrentPrice(context: Context): Observable<String> = currentPrice
        .mapOptional { DecimalFormatter.AmountFormat.format(it, it?.scale()) }
        .mapStringOrDefault( context.getString(R.string.empty_default))

/**
 * The time pattern is read from resources. A missing time falls back to a separate default string
 * rather than the common empty one.
 */
fun DomesticStockQuoteViewModel.formattedCurrentPriceTime(context: Context): Observable<String> = currentPriceTime
        .mapOptional { it?.format(DateTimeFormatter.ofPattern(context.getString(R.string.date_pattern_hmm))) }
        .mapStringOrDefault( context.getString(R.string.date_format_hhmm_default))

/**
 * unwrap drops empty updates. Of the rest, only the updates that shouldBlink accepts get through,
 * with isDifferentFrom deciding whether two values differ.
 */
fun Observable<RxOptional<FixedFractionUpdateModel>>.bindLabelBlink(): Observable<FixedFractionUpdateModel> = this
        .unwrap()
        .filter {
            it.shouldBlink { left, right -> it.isDifferentFrom(left, right) }
        }

/**
 * tradeType is read once, when the function is called. Only BID and ASKED follow the live price.
 * Every other type emits a fixed label.
 */
fun QuickOrderViewModel.formattedQuotePrice(context: Context): Observable<String> = when(tradeType) {
    OrderBookTradeType.BID, OrderBookTradeType.ASKED -> currentPrice
            .mapOptional { FixedFractionDecimal.formatDecimal(it) }
            .mapStringOrDefault( context.getString(R.string.empty_default))
    OrderBookTradeType.OVER -> context.getString(R.string.order_book_over).createStringSubject()
    OrderBookTradeType.UNDER -> context.getString(R.string.order_book_under).createStringSubject()
    OrderBookTradeType.BID_MARKET_ORDER, OrderBookTradeType.ASKED_MARKET_ORDER -> context.getString(R.string.order_book_market_order).createStringSubject()
}

/**
 * A missing volume shows common_empty, which is a different resource from the empty_default used
 * for a missing price.
 */
fun QuickOrderViewModel.formattedQuoteBidValue(context: Context): Observable<String> = bidValue
        .mapOptional { FixedFractionDecimal.formatDecimal(it) }
        .mapStringOrDefault( context.getString(R.string.common_empty))

/**
 * The bid-side flag comes from secondaryQuickQuoteType, while the asked-side flag comes from
 * quickQuoteType.
 */
fun QuickOrderViewModel.formattedQuoteBidFlag(context: Context): Observable<String> = secondaryQuickQuoteType
        .mapOptional { it?.getLocalizedName(context) }
        .mapStringOrDefault( context.getString(R.string.common_empty))

fun QuickOrderViewModel.formattedQuoteAskedValue(context: Context): Observable<String> = askedValue
        .mapOptional { FixedFractionDecimal.formatDecimal(it) }
        .mapStringOrDefault( context.getString(R.string.common_empty))

fun QuickOrderViewModel.formattedQuoteAskedFlag(context: Context): Observable<String> = quickQuoteType
        .mapOptional { it?.getLocalizedName(context) }
        .mapStringOrDefault( context.getString(R.string.common_empty))

/**
 * This returns attribute ids, not colours, so the caller must resolve them against a theme. The
 * best quote gets inverted text to match the primary background set in changeBgColorAttr.
 */
fun QuickOrderViewModel.changePriceColorAttr(): Observable<Int> = isBestQuotePrice
        .map { if (it) { R.attr.lg_color_text_invert } else { R.attr.lg_color_text } }

/**
 * This pairs with changePriceColorAttr: the best quote gets the primary background, and every
 * other row stays clear.
 */
fun QuickOrderViewModel.changeBgColorAttr(): Observable<Int> = isBestQuotePrice
        .map { if (it) { R.attr.lg_color_primary } else { R.attr.lg_color_clear } }

// Ten price levels; only the first level carries the quote type.
fun QuickDetailPrice.askedQuoteRows(): List<Triple<BigDecimal?, BigDecimal?, QuickQuoteDetailType?>> = listOf(
        Triple(gap1, gav1, gas),
        Triple(gap2, gav2, null),
        Triple(gap3, gav3, null),
        Triple(gap4, gav4, null),
        Triple(gap5, gav5, null),
        Triple(gap6, gav6, null),
        Triple(gap7, gav7, null),
        Triple(gap8, gav8, null),
        Triple(gap9, gav9, null),
        Triple(gap10, gav10, null))

/**
 * This mirrors askedQuoteRows for the bid side. Index 0 holds level 1 and the bid quote type, and
 * the other nine rows carry null for the type.
 */
fun QuickDetailPrice.bidQuoteRows(): List<Triple<BigDecimal?, BigDecimal?, QuickQuoteDetailType?>> = listOf(
        Triple(gbp1, gbv1, gbs),
        Triple(gbp2, gbv2, null),
        Triple(gbp3, gbv3, null),
        Triple(gbp4, gbv4, null),
        Triple(gbp5, gbv5, null),
        Triple(gbp6, gbv6, null),
        Triple(gbp7, gbv7, null),
        Triple(gbp8, gbv8, null),
        Triple(gbp9, gbv9, null),
        Triple(gbp10, gbv10, null))
