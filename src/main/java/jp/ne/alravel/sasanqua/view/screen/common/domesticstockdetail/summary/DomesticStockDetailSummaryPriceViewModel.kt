/*
 * Turns one optional stream of stock price results, plus the best ask and bid streams of the quote
 * view model passed in, into display-ready observables for a stock summary price section. Values
 * pushed into priceSubject feed every price, volume, VWAP and date field, while askPrice, bidPrice
 * and the two volume functions read from the quote view model instead. Outputs that need a
 * Context, such as styled volume spans and dates formatted with resource patterns, are built by
 * functions that create a new observable on each call. Dates pass through a private extension that
 * parses yyyy-MM-dd and re-formats it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import android.text.SpannableStringBuilder
import tuple.DateFormatter
import tuple.DecimalFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendTypefaceStyledText
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.extensions.rx.toDecimal
import jp.ne.alravel.sasanqua.models.StockPriceResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockQuoteViewModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.toFormattedString
import simplex.laguna.core.rx.toText
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces
import io.reactivex.Observable

class DomesticStockDetailSummaryPriceViewModel(private val quoteViewModel: DomesticStockQuoteViewModel) {

    /**
     * Single input for every price-derived property and date function here, so one emission
     * updates all of them at once.
     */
    val priceSubject = createOptionalSubject<StockPriceResult>()

    /**
     * Price strings are parsed to decimals and stripped of trailing zeros before formatting, so
     * 101.50 is formatted from 101.5.
     */
    val openPrice = mapOptional(priceSubject) { price ->
        DecimalFormatter.parseDecimal(price?.openPrice)?.stripTrailingZeros()
    }.toFormattedString()

    val highPrice = mapOptional(priceSubject) { price ->
        DecimalFormatter.parseDecimal(price?.highPrice)?.stripTrailingZeros()
    }.toFormattedString()

    val lowPrice = mapOptional(priceSubject) { price ->
        DecimalFormatter.parseDecimal(price?.lowPrice)?.stripTrailingZeros()
    }.toFormattedString()

    val closePrice = mapOptional(priceSubject) { price ->
        DecimalFormatter.parseDecimal(price?.closePrice)?.stripTrailingZeros()
    }.toFormattedString()

    /**
     * Volume and tradingPrice skip stripTrailingZeros and are converted with toDecimal on the
     * stream instead.
     */
    val tradingVolume = mapOptional(priceSubject) { it?.tradingVolume }.toDecimal().toFormattedString()

    /**
     * The quote view model already supplies decimals here, so only trailing zeros are stripped.
     */
    val askPrice = mapOptional(quoteViewModel.bestAskPrice) { bestAskPrice ->
        bestAskPrice?.stripTrailingZeros()
    }.toFormattedString()

    val bidPrice = mapOptional(quoteViewModel.bestBidPrice) { bestBidPrice ->
        bestBidPrice?.stripTrailingZeros()
    }.toFormattedString()

    /**
     * VWAP goes through FixedFractionDecimal and toText, with no stripTrailingZeros step, unlike
     * the other prices.
     */
    val vwap = mapOptional(priceSubject) {
        FixedFractionDecimal.format(it?.vwap)
    }.toText()

    val tradingPrice = mapOptional(priceSubject) { price ->
        price?.tradingPrice
    }.toDecimal().toFormattedString()

    val yearlyHighPrice = mapOptional(priceSubject) { price ->
        DecimalFormatter.parseDecimal(price?.yearlyHighPrice)?.stripTrailingZeros()
    }.toFormattedString()

    val yearlyLowPrice = mapOptional(priceSubject) { price ->
        DecimalFormatter.parseDecimal(price?.yearlyLowPrice)?.stripTrailingZeros()
    }.toFormattedString()

    val upperLimit = mapOptional(priceSubject) { price ->
        DecimalFormatter.parseDecimal(price?.upperLimit)?.stripTrailingZeros()
    }.toFormattedString()

    val lowerLimit = mapOptional(priceSubject) { price ->
        DecimalFormatter.parseDecimal(price?.lowerLimit)?.stripTrailingZeros()
    }.toFormattedString()

    /**
     * Builds a styled span of the form (volume). The parentheses use the regular typeface, the
     * number uses the tertiary typeface, and all parts use the theme text color. A volume that
     * DecimalFormatter cannot format is replaced by the empty_default string, so the parentheses
     * still appear.
     */
    fun askVolume(context: Context) =
        mapOptional(quoteViewModel.bestAskVolume) { bestAskVolume ->
            val volume = DecimalFormatter.format(bestAskVolume) ?: context.getString(R.string.empty_default)
            // The color is looked up from the given context's theme on each emission.
            val regularColor = context.getColorFromTheme(R.attr.lg_color_text)

            SpannableStringBuilder()
                .appendTypefaceStyledText(context.getString(R.string.common_parenthesis_left), AppTypefaces.regularTypeface, regularColor)
                .appendTypefaceStyledText(volume, AppTypefaces.tertiaryTypeface, regularColor)
                .appendTypefaceStyledText(context.getString(R.string.common_parenthesis_right), AppTypefaces.regularTypeface, regularColor)
        }.unwrapOptional()

    /**
     * Mirrors askVolume for the best bid volume; keep the two in step when changing their styling.
     */
    fun bidVolume(context: Context) =
        mapOptional(quoteViewModel.bestBidVolume) { bestBidVolume ->
            val volume = DecimalFormatter.format(bestBidVolume) ?: context.getString(R.string.empty_default)
            val regularColor = context.getColorFromTheme(R.attr.lg_color_text)

            SpannableStringBuilder()
                .appendTypefaceStyledText(context.getString(R.string.common_parenthesis_left), AppTypefaces.regularTypeface, regularColor)
                .appendTypefaceStyledText(volume, AppTypefaces.tertiaryTypeface, regularColor)
                .appendTypefaceStyledText(context.getString(R.string.common_parenthesis_right), AppTypefaces.regularTypeface, regularColor)
        }.unwrapOptional()

    /**
     * Uses the month-day pattern and, unlike the yearly dates, adds parentheses after the default
     * string has been substituted.
     */
    fun closePriceDate(context: Context) =
        mapOptional(priceSubject) { price ->
            price?.closePriceDate
        }.formatDate(context, R.string.date_pattern_md)
            .mapStringOrDefault(context.getString(R.string.date_format_mmdd_default))
            .putParentheses(context)

    /**
     * Yearly dates use the year-month-day pattern with their own default string;
     * yearlyLowPriceDate follows the same flow.
     */
    fun yearlyHighPriceDate(context: Context) =
        mapOptional(priceSubject) { price ->
            price?.yearlyHighPriceDate
        }.formatDate(context, R.string.date_pattern_yymd)
            .mapStringOrDefault(context.getString(R.string.date_format_yymmdd_default))

    fun yearlyLowPriceDate(context: Context) =
        mapOptional(priceSubject) { price ->
            price?.yearlyLowPriceDate
        }.formatDate(context, R.string.date_pattern_yymd)
            .mapStringOrDefault(context.getString(R.string.date_format_yymmdd_default))

    // Reformats a yyyy-MM-dd date with the given pattern resource; empty when there is no context.
    private fun Observable<RxOptional<String>>.formatDate(context: Context?, patternRes: Int) =
        mapOptional(this) { date ->
            if (context == null) {
                ""
            } else {
                // The input is parsed with the fixed yyyy-MM-dd pattern and then re-formatted with
                // the pattern string read from patternRes.
                DateFormatter.format(
                    DateFormatter.parse(
                        date = date,
                        pattern = "yyyy-MM-dd"
                    ),
                    context.getString(patternRes)
                )
            }
        }
}
