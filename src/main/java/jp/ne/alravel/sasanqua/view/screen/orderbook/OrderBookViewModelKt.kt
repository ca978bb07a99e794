/*
 * Extension functions turn OrderBookViewModel's streams into values the order book screen can
 * show: unit-suffixed numbers, localized flags, time text, change colors and a per-row bar ratio.
 * Most of them map an optional value with mapOptional and fall back to a string resource through
 * mapStringOrDefault when the value is null. The price change text and its color are built from
 * the same source stream, and the ratio text and its color likewise. formattedSymbolAndExchange
 * alone reads values at once through requireValue and returns a plain string instead of a stream.
 */
package jp.ne.alravel.sasanqua.view.screen.orderbook

import android.content.Context
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.numberFormatStrictWithDefaults
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.models.OrderBookRow
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import app.mapping.enums.marketCode
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.rx.changeColorByContext
import app.util.getLocalizedName
import tuple.DecimalFormatter
import io.reactivex.Observable

// Symbol, followed by "/<market code>" when the exchange has one
fun OrderBookViewModel.formattedSymbolAndExchange(): String? {
    // Returns null only when the symbol is missing; a missing exchange or market code still yields
    // the bare symbol.
    val symbol = stockCodes.requireValue().value ?: return null
    val exchange = this.exchange.requireValue().value?.marketCode()

    // For example, symbol "ABC" with market code "X" gives "ABC/X".
    return when (exchange) {
        null -> symbol
        else -> "$symbol/$exchange"
    }
}

/**
 * A null flag makes mapOptional yield null, which shows the common_empty string.
 */
fun OrderBookViewModel.formattedAskedQuoteFlag(context: Context): Observable<String> =
        askedQuoteFlag.mapOptional { it?.getLocalizedName(context) }
                .mapStringOrDefault(context.getString(R.string.common_empty))

// Ratio of the row's quantity to the largest quantity; 0 while either is unknown
fun OrderBookViewModel.formattedBarHeight(vm: Observable<OrderBookRow>): Observable<Float> =
        Observable.combineLatest(vm, maxQuantity, { vm: OrderBookRow, maxHeight: RxOptional<FixedFractionDecimal> ->
            val quantity = vm.fixedQuantity
            // combineLatest emits only after both the row stream and maxQuantity have emitted,
            // then again whenever either one changes.
            val best = maxHeight.value
            if (quantity == null || best == null) {
                0F
            } else {
                // A quantity of 250 against a maximum of 1000 gives 0.25. A zero maximum gives
                // Infinity, or NaN if the quantity is also 0, because the division is done in
                // Double.
                quantity.decimal.toDouble().div(best.decimal.toDouble()).toFloat()
            }
        })

/**
 * Works like the asked flag, falling back to the same common_empty text.
 */
fun OrderBookViewModel.formattedBidQuoteFlag(context: Context): Observable<String> =
        bidQuoteFlag.mapOptional { it?.getLocalizedName(context) }
                .mapStringOrDefault(context.getString(R.string.common_empty))

/**
 * Formats priceChange with a yen unit; priceChangeColor colors the same stream.
 */
fun OrderBookViewModel.formattedPriceChange(context: Context): Observable<String> =
        priceChange.numberFormatStrictWithDefaults(true).putUnitYen(context)

/**
 * Formats priceChangeRatio with a percent unit; priceChangeRatioColor colors the same stream.
 */
fun OrderBookViewModel.formattedPriceChangeRatio(context: Context): Observable<String> =
        priceChangeRatio.numberFormatStrictWithDefaults(true).putUnitPercent(context)

/**
 * Builds the formatter from date_pattern_hmm on each emission; a null time shows
 * date_format_hhmm_default instead.
 */
fun OrderBookViewModel.formattedLastTime(context: Context): Observable<String> =
        priceTime.mapOptional { it?.format(DateTimeFormatter.ofPattern(context.getString(R.string.date_pattern_hmm))) }
                .mapStringOrDefault(context.getString(R.string.date_format_hhmm_default))

/**
 * Reads the same priceChange stream as formattedPriceChange, so the text and its color track the
 * same value.
 */
fun OrderBookViewModel.priceChangeColor(context: Context): Observable<Int> =
        priceChange.changeColorByContext(context)

/**
 * Reads the same priceChangeRatio stream as formattedPriceChangeRatio.
 */
fun OrderBookViewModel.priceChangeRatioColor(context: Context): Observable<Int> =
        priceChangeRatio.changeColorByContext(context)

/** The current price, in the scale it arrived with. */
fun OrderBookViewModel.formattedCurrentPrice(context: Context): Observable<String> =
        currentPrice.mapOptional { DecimalFormatter.AmountFormat.format(it, it?.scale()) }
                .mapStringOrDefault(context.getString(R.string.empty_default))
