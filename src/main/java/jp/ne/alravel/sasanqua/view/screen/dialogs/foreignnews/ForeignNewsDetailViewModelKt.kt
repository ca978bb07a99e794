/*
 * Turns the optional news stream into display strings for the title, release time and body. Each
 * picks one field with mapOptional, where a missing item yields null, then calls
 * mapStringOrDefault with the R.string.common_empty text as its fallback.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignnews

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.StockNews
import jp.ne.alravel.sasanqua.models.extensions.releaseTime
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import io.reactivex.Observable

fun Observable<RxOptional<StockNews>>.title(
    context: Context
): Observable<String> {
    return mapOptional {
        it?.title
    }.mapStringOrDefault(
        context.getString(R.string.common_empty)
    )
}

fun Observable<RxOptional<StockNews>>.releaseTime(
    context: Context
): Observable<String> {
    return mapOptional {
        // This calls the StockNews releaseTime extension, not this stream function; the context is
        // passed through for its formatting.
        it?.releaseTime(context)
    }.mapStringOrDefault(
        context.getString(R.string.common_empty)
    )
}

fun Observable<RxOptional<StockNews>>.body(
    context: Context
): Observable<String> {
    return mapOptional {
        it?.body
    }.mapStringOrDefault(
        context.getString(R.string.common_empty)
    )
}
