package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignnews

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.StockNews
import jp.ne.alravel.sasanqua.models.extensions.releaseTime
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import io.reactivex.Observable as e_2

/**
 * A null item or a null title falls back to R.string.common_empty, as in releaseTime and body.
 */
fun e_2<RxOptional<StockNews>>.title(
    context: Context
): e_2<String> {
    return mapOptional {
        it?.title
    }.mapStringOrDefault(
        context.getString(R.string.common_empty)
    )
}

fun e_2<RxOptional<StockNews>>.releaseTime(
    context: Context
): e_2<String> {
    return mapOptional {
        // Formatting runs only for a present item, and it needs the context.
        it?.releaseTime(context)
    }.mapStringOrDefault(
        context.getString(R.string.common_empty)
    )
}

fun e_2<RxOptional<StockNews>>.body(
    context: Context
): e_2<String> {
    return mapOptional {
        it?.body
    }.mapStringOrDefault(
        context.getString(R.string.common_empty)
    )
}
