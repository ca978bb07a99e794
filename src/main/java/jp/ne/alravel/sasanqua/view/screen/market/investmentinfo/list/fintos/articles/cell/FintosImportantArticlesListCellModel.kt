/*
 * Wraps an Article as the model of an important-article cell and supplies the Rx extensions that
 * its cell binds. Equality for the list is by identity, and the diff identifier is keyed on the
 * article id. Title, author and date each map the optional model to a String, and
 * authorAndPublishedDate joins the last two.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import java.io.Serializable
import jp.ne.alravel.sasanqua.models.Article
import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.toMonthDayHourMinuteString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import io.reactivex.Observable

class FintosImportantArticlesListCellModel(
    val data: Article
) : FintosArticlesCellModelBase(), Serializable {

    /**
     * Only the same instance counts as equal, so two models that wrap identical Article data still
     * compare unequal.
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        return this === o1
    }

    /**
     * The "important" prefix sets these identifiers apart from other cell types; an articleId of
     * 42 gives "important42".
     */
    override val diffIdentifier: Any
        get() = ("important" + data.articleId) ?: "nullIdentifier"
}

/**
 * Null models go through mapOptional and are unwrapped rather than passed on as null strings; a
 * null title becomes an empty string.
 */
internal fun Observable<RxOptional<FintosImportantArticlesListCellModel>>.articleTitle(): Observable<String> =
        mapOptional { it?.data?.let { data -> data.title ?: "" } }.unwrapOptional()

/**
 * A null author becomes an empty string, so the combined text then starts with the whitespace
 * resource.
 */
internal fun Observable<RxOptional<FintosImportantArticlesListCellModel>>.author(): Observable<String> =
        mapOptional { it?.data?.let { data -> data.author ?: "" } }.unwrapOptional()

/**
 * Emits author + common_whiteSpace + date, and emits again each time either source changes. For
 * example, "Writer" and a formatted date become "Writer" followed by a space-resource and the
 * date.
 */
internal fun Observable<RxOptional<FintosImportantArticlesListCellModel>>.authorAndPublishedDate(context: Context): Observable<String> {
    val author = this.author()
    val publishDate = this.publishDateTime(context)
    return Observable.combineLatest(
            author,
            publishDate,
            { authorName: String, publishedDate: String ->
                authorName + context.getString(R.string.common_whiteSpace) + publishedDate
            }
    )
}

/**
 * takeUnless with isNullOrEmpty treats null and "" alike, and both leave the optional empty.
 */
internal fun Observable<RxOptional<FintosImportantArticlesListCellModel>>.notNullOrEmptyUrl(): Observable<RxOptional<String>> =
        mapOptional { it?.data?.thumbnailUrl.takeUnless { it.isNullOrEmpty() } }

/**
 * A missing publish date falls back to the empty_default string resource, so the combined text
 * always has a date part.
 */
internal fun Observable<RxOptional<FintosImportantArticlesListCellModel>>.publishDateTime(context: Context): Observable<String> =
        mapOptional { it?.data?.publishDateTime?.toMonthDayHourMinuteString(context) ?: context.getString(R.string.empty_default) }.unwrapOptional()
