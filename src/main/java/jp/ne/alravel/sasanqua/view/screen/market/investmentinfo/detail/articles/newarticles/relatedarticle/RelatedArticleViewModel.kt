/*
 * Turns an Article into display strings for the related-article cell, using the empty_default
 * string resource wherever a field is null.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.newarticles.relatedarticle

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.toMonthDayHourMinuteString
import jp.ne.alravel.sasanqua.models.Article

class RelatedArticleViewModel(val relatedArticle: Article) {
    fun getAuthorLine(context: Context): String {
        // The result is the author, then the whitespace resource, then the formatted publish time.
        // Only null replaces a part, so an empty author string yields just the separator followed
        // by the date.
        return "${relatedArticle.author ?: context.getString(R.string.empty_default)}${context.getString(R.string.common_whiteSpace)}${relatedArticle.publishDateTime?.toMonthDayHourMinuteString(context) ?: context.getString(R.string.empty_default)}"
    }

    fun getTitle(context: Context): String {
        return relatedArticle.title ?: context.getString(R.string.empty_default)
    }

    fun getThumbnailUrl(): String {
        return relatedArticle.thumbnailUrl.orEmpty()
    }
}
