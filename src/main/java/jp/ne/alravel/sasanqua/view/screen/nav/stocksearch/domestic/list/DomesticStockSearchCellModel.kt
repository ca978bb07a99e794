/*
 * Extension helpers that turn a stream of optional domestic search result models into display
 * strings: the formatted current price, the price time, and an exchange-plus-market label. Each
 * one maps the model through mapOptional, where the lambda may return null. The result is then
 * unwrapped, or passed to mapStringOrDefault with a default string resource.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.list

import android.content.Context
import app.util.getLocalizedName
import io.reactivex.Observable
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapString

internal val Observable<RxOptional<DomesticStockSearchResultCellModel>>.currentPrice: Observable<String>
    get() = mapOptional { FixedFractionDecimal.format(it?.currentPrice, enableSeparator = true) }
        .unwrapString()

internal fun Observable<RxOptional<DomesticStockSearchResultCellModel>>.currentPriceTime(context: Context): Observable<String> =
    mapOptional {
        // The time pattern comes from a string resource. A null model or a null time makes the
        // lambda return null.
        it?.currentPriceTime?.format(DateTimeFormatter.ofPattern(context.getString(R.string.date_pattern_hmm)))
    }
        .mapStringOrDefault(context.getString(R.string.date_format_hhmm_default))

internal fun Observable<RxOptional<DomesticStockSearchResultCellModel>>.exchangeWithMarket(
    context: Context
): Observable<String> =
    mapOptional {
        var exchange = it?.exchange?.getLocalizedName(context)

        // The default label replaces the exchange when the model, its exchange, or the localized
        // name is null.
        if (it == null || it.exchange == null || exchange == null) {
            exchange = context.getString(R.string.label_format_default)
        }

        // The market is joined with no separator, and a null model adds nothing. For example,
        // exchange "A", market "B" and a priority market give "AB*".
        var value = "$exchange${it?.market ?: ""}"

        if (it?.isPriorityMarket == true) {
            value += "*"
        }

        value
    }
        .mapStringOrDefault(context.getString(R.string.label_format_default))
