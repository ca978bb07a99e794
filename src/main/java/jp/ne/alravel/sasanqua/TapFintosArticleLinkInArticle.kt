/*
 * Records the current article id and the tapped article id as two string tracking parameters,
 * leaving the context unread.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapFintosArticleLinkInArticle(
        private val articleId: String,
        private val tappedArticleId: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("article_id", articleId)
        params.putString("tapped_article_id", tappedArticleId)
    }
}
