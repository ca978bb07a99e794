/*
 * Keeps an overview title from construction and, on each invoke, puts it into the tracking
 * parameters under "overview_title"; the context is unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class OpenOverviewArticleAction(
    private val overviewTitle: String,
) : (TrackingParams, Context) -> Unit {

    override fun invoke(t1: TrackingParams, t2: Context) {
        t1.putString("overview_title", overviewTitle)
    }
}
