/*
 * Turns a stream of optional foreign stock quotes into display strings and value colors. Numeric
 * fields are parsed and reformatted through FixedFractionDecimal, then the stream falls back to a
 * default with unwrapOrDefault or mapStringOrDefault. The two nullable-receiver helpers format the
 * quote date and time and supply a placeholder when either is absent, and currentPriceDateTime
 * joins their output. Every text fallback and separator is read from the supplied Context's string
 * resources.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.extensions.getValueColorWithContext
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOrDefault
import tuple.DateFormatter
import app.util.getLocalizedName
import io.reactivex.Observable

fun Observable<RxOptional<ForeignStockPriceResult>>.currentPriceFormat()
    : Observable<String> =
    this.mapOptional {
        // Shows the price with grouping separators; the ?. makes an empty optional reach parse as
        // null, and unwrapOrDefault supplies the stream's fallback.
        FixedFractionDecimal.format(
            FixedFractionDecimal.parse(it?.currentPrice),
            enableSeparator = true)
    }
        .unwrapOrDefault()

fun Observable<RxOptional<ForeignStockPriceResult>>.priceChangeColor(
    context: Context
): Observable<Int> =
    this.map {
        // Uses map instead of mapOptional, so an empty optional or an unparseable change still
        // reaches getValueColorWithContext, as a null decimal.
        FixedFractionDecimal.parse(it.value?.priceChange)
            ?.decimal
            .getValueColorWithContext(context)
    }

fun Observable<RxOptional<ForeignStockPriceResult>>.priceChangeFormat(): Observable<String> =
    this.mapOptional {
        // enableSignPlus gives gains an explicit plus sign, so gains and losses both carry a sign.
        FixedFractionDecimal.format(
            FixedFractionDecimal.parse(it?.priceChange),
            enableSignPlus = true,
            enableSeparator = true)
    }
        .unwrapOrDefault()

fun Observable<RxOptional<ForeignStockPriceResult>>.priceChangeRatioColor(
    context: Context
): Observable<Int> =
    this.map {
        // Takes its color from the ratio rather than from priceChange, so the two colors stay
        // independent if the fields disagree in sign.
        FixedFractionDecimal.parse(it.value?.priceChangeRatio)
            ?.decimal
            .getValueColorWithContext(context)
    }

fun Observable<RxOptional<ForeignStockPriceResult>>.priceChangeRatioFormat(
    context: Context
): Observable<String> =
    this.mapOptional {
        // putUnitPercent comes after unwrapOrDefault, so the unit is added to the already
        // unwrapped string stream.
        FixedFractionDecimal.format(
            FixedFractionDecimal.parse(it?.priceChangeRatio),
            enableSignPlus = true,
            enableSeparator = true)
    }
        .unwrapOrDefault()
        .putUnitPercent(context)

fun Observable<RxOptional<ForeignStockPriceResult>>.currentPriceDateTime(
    context: Context
): Observable<String> =
    this.mapOptional {
        // Each helper falls back to its own placeholder, so a missing date still leaves the time
        // in the joined text, and the reverse.
        val date = it.formattedCurrentPriceDate(context)
        val time = it.formattedCurrentPriceTime(context)
        "$date${context.getString(R.string.common_whiteSpace)}$time"
    }
        .mapStringOrDefault(
            "${context.getString(R.string.date_format_mmdd_default)}" +
            "${context.getString(R.string.date_format_hhmm_default)}"
        )

@Suppress(
    "UnnecessaryParentheses"
)
fun ForeignStockPriceResult?.formattedCurrentPriceDate(
    context: Context
): String =
    (
        this
            ?.currentPriceDate
            ?.let {
                // The API date arrives as yyyy-MM-dd and is rewritten with the localized month-day
                // pattern from resources.
                DateFormatter.format(
                    DateFormatter.parse(
                        date = it,
                        pattern = "yyyy-MM-dd"
                    ),
                    context.getString(R.string.date_pattern_md)
                )
            }
            ?: context.getString(R.string.date_format_mmdd_default)
    )

/**
 * A null receiver and a null time both give the hh:mm placeholder; a time of 09:05:30 is shown as
 * 09:05, dropping the seconds.
 */
@Suppress("UnnecessaryParentheses")
fun ForeignStockPriceResult?.formattedCurrentPriceTime(
    context: Context
): String =
    (
        this
            ?.currentPriceTime
            ?.format(DateTimeFormatter.ofPattern("HH:mm"))
            ?: context.getString(R.string.date_format_hhmm_default)
    )

/**
 * Passes the name through unchanged and does no formatting.
 */
fun Observable<RxOptional<ForeignStockPriceResult>>.formattedName() : Observable<String> =
    this.mapOptional { it?.name }
        .unwrapOrDefault()

fun Observable<RxOptional<ForeignStockPriceResult>>.regionWithExchangeName(
    context: Context
): Observable<String> {
    val hyphen = context.getString(R.string.empty_default)
    return this
        .mapOptional {
            // USA gives the short region name joined to the exchange name by a slash; HKG, DEU and
            // AUS give the short name alone; other regions and a null region give the
            // empty_default string.
            when (it?.exchangeRegion) {
                ExchangeRegion.USA ->
                    "${it.exchangeRegion.getLocalizedName(context, "short")}" +
                    "/${it.exchangeName ?: hyphen}"

                ExchangeRegion.HKG,
                ExchangeRegion.DEU,
                ExchangeRegion.AUS ->
                    it.exchangeRegion.getLocalizedName(context, "short")

                else -> hyphen
            }
        }
        .mapStringOrDefault(hyphen)
}

fun Observable<RxOptional<ForeignStockPriceResult>>.tickerWithCode(
    context: Context
): Observable<String> {
    // The resource is read once, when the chain is built, and fills whichever of ticker or code is
    // null, so the result always has the form ticker/code.
    val hyphen = context.getString(R.string.empty_default)
    return this
        .mapOptional {
            "${it?.ticker ?: hyphen}/" +
            "${it?.code ?: hyphen}"
        }
        .mapStringOrDefault(
            "$hyphen" +
            "/" +
            "$hyphen"
        )
}
