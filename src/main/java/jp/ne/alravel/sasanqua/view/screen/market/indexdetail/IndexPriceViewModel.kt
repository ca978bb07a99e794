/*
 * Turns the optional IndexResult pushed into indexResultSubject into display strings for the open,
 * high, low and close prices and the close date. Each price stream parses the raw field and
 * formats it with the result's own digit value. The date stream parses a yyyy-MM-dd string and
 * formats it with a pattern from resources. It falls back to a default resource string, then wraps
 * the text in parentheses. All outputs are derived streams, so they update whenever a new result
 * is pushed.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.models.IndexResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.toObservable
import tuple.DateFormatter
import tuple.DecimalFormatter
import io.reactivex.Observable

class IndexPriceViewModel(val context: Context?) {
    /**
     * Single input for every display stream below; push a new optional result here to refresh all
     * of them.
     */
    val indexResultSubject = createSubject<RxOptional<IndexResult>>()

    /**
     * The mapped value can be null, so fields are read with safe calls and the missing case is
     * left to DecimalFormatter.
     */
    val openPrice: Observable<String> = indexResultSubject.mapOptional {
        DecimalFormatter.AmountFormat.format(
            DecimalFormatter.AmountFormat.parseValue(it?.openPrice),
            it?.digit
        )
    }.toObservable()

    val highPrice: Observable<String> = indexResultSubject.mapOptional {
        DecimalFormatter.AmountFormat.format(
            DecimalFormatter.AmountFormat.parseValue(it?.highPrice),
            it?.digit
        )
    }.toObservable()

    val lowPrice: Observable<String> = indexResultSubject.mapOptional {
        DecimalFormatter.AmountFormat.format(
            DecimalFormatter.AmountFormat.parseValue(it?.lowPrice),
            it?.digit
        )
    }.toObservable()

    val closePrice: Observable<String> = indexResultSubject.mapOptional {
        DecimalFormatter.AmountFormat.format(
            DecimalFormatter.AmountFormat.parseValue(it?.closePrice),
            it?.digit,
        )
    }.toObservable()

    /**
     * The default is applied before the parentheses, so the fallback text is bracketed too;
     * without a context the default is an empty string.
     */
    val closePriceDate =
        formatDate(indexResultSubject.mapOptional { it?.closePriceDate }, R.string.date_pattern_md)
            .mapStringOrDefault(context?.getString(R.string.date_format_mmdd_default) ?: "")
            .putParentheses(context)

    // Parses a yyyy-MM-dd date and formats it with the pattern from the given string resource.
    private fun formatDate(
        observable: Observable<RxOptional<String>>,
        resId: Int,
    ): Observable<RxOptional<String>> =
        observable.mapOptional {
            // No context means no resource pattern can be read, so an empty string is returned
            // instead of a formatted date.
            if (context == null) return@mapOptional ""
            DateFormatter.format(DateFormatter.parse(it, "yyyy-MM-dd"), context.getString(resId))
        }

}
