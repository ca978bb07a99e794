/*
 * Stateless singleton tracking callback for its screen; invoking it writes nothing into the given
 * TrackingParams.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object FavoriteDomesticRankingNewsTracking : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        // do nothing
    }
}
