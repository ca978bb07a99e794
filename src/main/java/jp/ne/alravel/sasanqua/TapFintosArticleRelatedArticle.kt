/*
 * Writes the current article id, plus the tapped article's id and title, into the tracking
 * parameters. The context is unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapFintosArticleRelatedArticle(
        private val articleId: String,
        private val tappedArticleId: String,
        private val tappedArticleTitle: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("article_id", articleId)
        params.putString("tapped_article_id", tappedArticleId)
        // The title is passed as a plain string, with no trimming or length limit.
        params.putString("tapped_article_title", tappedArticleTitle)
    }
}
