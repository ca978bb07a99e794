/*
 * Extensions on ForeignStockViewModel turn its reactive sources into display values for the
 * foreign stock detail screen. Only isRegulated reads orderResultSubject. Every other function
 * reads priceInfoSubject and picks one field of the current price info. Number fields go through
 * FixedFractionDecimal and then mapStringOrNull. Date fields go through DateFormatter with a
 * pattern from resources, and then mapStringOrDefault with a default string from resources. Each
 * function builds a new Observable chain on each call and subscribes to nothing itself.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.mapStringOrNull
import tuple.DateFormatter
import app.util.getLocalizedName
import io.reactivex.Observable

/**
 * Emits true only when the latest optional holds a result whose isRegulated is true. An empty
 * optional or a false flag gives false.
 */
internal val ForeignStockViewModel.isRegulated: Observable<Boolean>
    get() = orderResultSubject.map { it.value?.isRegulated == true }

/**
 * All the price functions share one pattern. The safe call passes a null field to
 * FixedFractionDecimal.format when no price info is present, and the result is then wrapped by
 * mapStringOrNull.
 */
internal fun ForeignStockViewModel.formattedTradingPrice(): Observable<String> =
    mapStringOrNull(priceInfoSubject.mapOptional { FixedFractionDecimal.format(it?.tradingPrice) })

internal fun ForeignStockViewModel.formattedOpenPrice(): Observable<String> =
    mapStringOrNull(priceInfoSubject.mapOptional { FixedFractionDecimal.format(it?.openPrice) })

internal fun ForeignStockViewModel.formattedHighPrice(): Observable<String> =
    mapStringOrNull(priceInfoSubject.mapOptional { FixedFractionDecimal.format(it?.highPrice) })

internal fun ForeignStockViewModel.formattedLowPrice(): Observable<String> =
    mapStringOrNull(priceInfoSubject.mapOptional { FixedFractionDecimal.format(it?.lowPrice) })

internal fun ForeignStockViewModel.formattedClosePrice(): Observable<String> =
    mapStringOrNull(priceInfoSubject.mapOptional { FixedFractionDecimal.format(it?.closePrice) })

/**
 * The month-day pattern and its default text come from resources through the given context. This
 * is the only date that putParentheses wraps.
 */
internal fun ForeignStockViewModel.formattedClosePriceDate(context: Context): Observable<String> =
    priceInfoSubject.mapOptional { DateFormatter.format(it?.closePriceDate, context.getString(R.string.date_pattern_md)) }
        .mapStringOrDefault(context.getString(R.string.date_format_mmdd_default))
        .putParentheses(context)

internal fun ForeignStockViewModel.formattedTradingVolume(): Observable<String> =
    mapStringOrNull(priceInfoSubject.mapOptional { FixedFractionDecimal.format(it?.volume) })

internal fun ForeignStockViewModel.formattedSalesUnit(): Observable<String> =
    mapStringOrNull(priceInfoSubject.mapOptional { FixedFractionDecimal.format(it?.salesUnit) })

internal fun ForeignStockViewModel.formattedYearlyHigh(): Observable<String> =
    mapStringOrNull(priceInfoSubject.mapOptional { FixedFractionDecimal.format(it?.yearlyHigh) })

internal fun ForeignStockViewModel.formattedYearlyLow(): Observable<String> =
    mapStringOrNull(priceInfoSubject.mapOptional { FixedFractionDecimal.format(it?.yearlyLow) })

/**
 * Uses the year-month-day pattern and default. Unlike the close date, it is not put in
 * parentheses.
 */
internal fun ForeignStockViewModel.formattedYearlyHighDate(context: Context): Observable<String> =
    priceInfoSubject
        .mapOptional { DateFormatter.format(it?.yearlyHighDate, context.getString(R.string.date_pattern_yymmdd)) }
        .mapStringOrDefault(context.getString(R.string.date_format_yymmdd_default))

internal fun ForeignStockViewModel.formattedYearlyLowDate(context: Context): Observable<String> =
    priceInfoSubject
        .mapOptional { DateFormatter.format(it?.yearlyLowDate, context.getString(R.string.date_pattern_yymmdd)) }
        .mapStringOrDefault(context.getString(R.string.date_format_yymmdd_default))

internal fun ForeignStockViewModel.formattedMarketDescription(context: Context): Observable<String> =
    mapStringOrNull(priceInfoSubject.mapOptional { priceInfo ->
        val currency =
            priceInfo?.exchangeRegion?.getLocalizedName(context, "currency") ?: context.getString(R.string.empty_default)
        // Like currency, falls back to empty_default when the price info, its exchangeRegion or
        // the localized name is null.
        val delay = priceInfo?.exchangeRegion?.getLocalizedName(context, "delay") ?: context.getString(R.string.empty_default)
        // Argument order matters: currency fills the format resource's first placeholder and delay
        // fills the second.
        context.getString(R.string.foreign_stock_detail_summary_unit_description, currency, delay)
    })
