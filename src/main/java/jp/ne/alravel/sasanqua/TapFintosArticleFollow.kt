/*
 * Puts the follow type, code and article id into the tracking parameters under three fixed keys.
 * The context is not read.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapFintosArticleFollow(
        private val followType: String,
        private val code: String,
        private val articleId: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("follow_type", followType)
        params.putString("code", code)
        params.putString("article_id", articleId)
    }
}
