/*
 * Derives display text and an optional thumbnail URL for a list cell from a stream of optional
 * FintosArticlesListCellModel values, reading title, author, publishDateTime and thumbnailUrl from
 * its data.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.toMonthDayHourMinuteString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToDefault
import io.reactivex.Observable

fun Observable<RxOptional<FintosArticlesListCellModel>>.articleTitle(): Observable<String> =
    this.mapOptional { it?.data?.title }.mapToDefault()

fun Observable<RxOptional<FintosArticlesListCellModel>>.authorAndPublishedDate(context: Context): Observable<String> =
    this.mapOptional {
        // A missing publish date or author is replaced by the empty_default string resource, and
        // the common_whiteSpace resource joins the two, so an author "Writer" with no date becomes
        // "Writer" + whitespace + empty_default.
        val date = it?.data?.publishDateTime?.toMonthDayHourMinuteString(context)
            ?: context.getString(R.string.empty_default)
        (it?.data?.author
            ?: context.getString(R.string.empty_default)) + context.getString(R.string.common_whiteSpace) + date
    }.mapToDefault()

/**
 * An empty URL counts as missing, just like null, and the result stays wrapped in RxOptional so
 * that subscribers can tell whether a URL is present.
 */
fun Observable<RxOptional<FintosArticlesListCellModel>>.notNullOrEmptyUrl(): Observable<RxOptional<String>> =
    this.mapOptional { it?.data?.thumbnailUrl?.takeIf { url -> url.isNotEmpty() } }
