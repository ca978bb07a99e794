/*
 * Derives display values for a news item from a stream of optional NewsResult, mapping each
 * emission and then applying the default helpers from simplex.laguna.core.rx.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.NewsResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import tuple.DateFormatter
import io.reactivex.Observable

/**
 * ニュースの表示に関する記述群
 */

fun Observable<RxOptional<NewsResult>>.formattedDateTime(context: Context) =
    this
        .mapOptional { DateFormatter.format(DateFormatter.parse(it?.dateTime, "yyyy-MM-dd HH:mm:ss"), context.getString(R.string.date_pattern_mdhmm)) }
        .mapStringOrDefault()
fun Observable<RxOptional<NewsResult>>.title() = this.mapOptional { it?.title }.mapStringOrDefault()
/**
 * Emits true when a result is present and false when the optional holds null, so views can hide
 * the item.
 */
fun Observable<RxOptional<NewsResult>>.isShow() = this.mapOptional { it != null }.mapBooleanOrDefault()
