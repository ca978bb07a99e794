/*
 * A stateless tracking callback that adds no parameters and ignores both of its arguments.
 */
package jp.ne.alravel.sasanqua

import android.content.Context

import jp.ne.alravel.sasanqua.view.utils.TrackingParams

object TapInvestmentDesicionArticleMore : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {}
}
