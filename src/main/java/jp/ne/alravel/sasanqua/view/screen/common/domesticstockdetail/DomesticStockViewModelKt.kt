/*
 * Builds the code-and-exchange header label from four of the view model's subjects. It emits once
 * each subject has emitted, and again whenever any of them changes.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import app.mapping.enums.marketLabel
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R

fun DomesticStockViewModel.codeWithExchangeType(context: Context): Observable<String> {
    return Observable.combineLatest(
        code,
        exchangeType,
        bestExecutionType,
        stockMarket
    ) { code, exchange, bestExecutionType, market ->
        val codeValue: String? = code.value ?: context.getString(R.string.empty_default)
        // A missing code or exchange falls back to the empty_default string, so the output is
        // always two parts joined by one space.
        val displayExchange =
            exchange.value?.marketLabel(
                context,
                bestExecutionType.value,
                market.value
            ) ?: context.getString(R.string.empty_default)
        "$codeValue $displayExchange"
    }
}
