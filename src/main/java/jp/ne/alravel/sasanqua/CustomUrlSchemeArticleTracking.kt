/*
 * Tracking callback holding one article ID, fixed at construction, which it writes into
 * TrackingParams under article_id.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class CustomUrlSchemeArticleTracking(
    private val articleId: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("article_id", articleId)
    }
}
