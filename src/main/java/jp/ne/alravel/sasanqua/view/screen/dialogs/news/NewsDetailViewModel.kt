/*
 * Extension functions that turn a stream of optional news results into the title, body and
 * formatted date strings of the wrapped NewsResult, each by mapping with mapOptional and then
 * calling unwrapOptional.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.news

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import tuple.DateFormatter
import io.reactivex.Observable

fun Observable<RxOptional<NewsResultHolder>>.title() : Observable<String> {

    return this.mapOptional { data ->
        data?.data?.title
    }.unwrapOptional()
}

fun Observable<RxOptional<NewsResultHolder>>.body() : Observable<String> {

    return this.mapOptional { data ->
        data?.data?.body
    }.unwrapOptional()
}

fun Observable<RxOptional<NewsResultHolder>>.dateTime(context: Context) : Observable<String> {
    return this.mapOptional { data ->
        val date = DateFormatter.parse(data?.data?.dateTime, "yyyy-MM-dd HH:mm:ss")
        DateFormatter.format(date, context.getString(R.string.date_pattern_yyyymdhmm))
    }.unwrapOptional()
}
