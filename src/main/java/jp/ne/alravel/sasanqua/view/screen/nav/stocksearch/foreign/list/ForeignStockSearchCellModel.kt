/*
 * Builds the one-line identifier text for a foreign stock search result: ticker and code, then an
 * exchange label.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.list

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import app.util.getLocalizedName
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional

private fun formatExchangeLabel(
    exchangeRegion: ExchangeRegion?, exchangeName: String?, context: Context
): String {
    return StringBuilder()
        .apply {
            append(exchangeRegion?.getLocalizedName(context, "short") ?: context.getString(R.string.label_format_default))
            // Only USA results get the exchange name appended; for other regions exchangeName is
            // ignored. So USA with exchange X gives the region's short name followed by /X.
            if (exchangeRegion == ExchangeRegion.USA && exchangeName != null) {
                append("/$exchangeName")
            }
        }
        .toString()
}

fun Observable<RxOptional<ForeignStockSearchResult>>.tickerWithRegion(context: Context): Observable<String> =
    mapOptional {
        StringBuilder()
            .apply {
                // Ticker, code and region each fall back to label_format_default on their own. A
                // result with ticker ABC, code 123 and no region yields ABC/123, a space, then the
                // default label.
                append(
                    "${it?.ticker ?: context.getString(R.string.label_format_default)}/${
                        it?.code ?: context.getString(R.string.label_format_default)
                    }"
                )
                append(" ")
                append(formatExchangeLabel(it?.exchangeRegion, it?.exchangeName, context))
            }
            .toString()
    }.unwrapOptional()
