/*
 * Singleton tracking callback for its screen; invoking it leaves the given TrackingParams with no
 * added keys.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object CyveTraRankingNewsTracking : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        // do nothing
    }
}
