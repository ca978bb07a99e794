package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import android.content.Context
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.extensions.toMonthDayHourMinuteString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import v6.e_2

/**
 * Null models and null titles go through mapOptional and are unwrapped rather than passed on as
 * null strings.
 */
internal fun e_2<RxOptional<FintosImportantArticlesListCellModel>>.articleTitle(): e_2<String> =
        mapOptional { it?.data?.title }.unwrapOptional()

internal fun e_2<RxOptional<FintosImportantArticlesListCellModel>>.author(): e_2<String> =
        mapOptional { it?.data?.author }.unwrapOptional()

/**
 * Author and date are joined with the common_whiteSpace resource string between them.
 */
internal fun e_2<RxOptional<FintosImportantArticlesListCellModel>>.authorAndPublishedDate(context: Context): e_2<String> {
    val author = this.author()
    val publishDate = this.publishDateTime(context)
    return e_2.h(
            author,
            publishDate,
            { authorName: String, publishedDate: String ->
                authorName + context.getString(R.string.common_whiteSpace) + publishedDate
            }
    )
}

/**
 * An empty thumbnailUrl is treated like a missing one. The result stays optional instead of being
 * unwrapped.
 */
internal fun e_2<RxOptional<FintosImportantArticlesListCellModel>>.notNullOrEmptyUrl(): e_2<RxOptional<String>> =
        mapOptional { it?.data?.thumbnailUrl.takeUnless { it.isNullOrEmpty() } }

/**
 * A missing publishDateTime falls back to the empty_default text, so a date string is always
 * produced.
 */
internal fun e_2<RxOptional<FintosImportantArticlesListCellModel>>.publishDateTime(context: Context): e_2<String> =
        mapOptional { it?.data?.publishDateTime?.toMonthDayHourMinuteString(context) ?: context.getString(R.string.empty_default) }.unwrapOptional()
