/*
 * Stores the sort string and the integer rank into the tracking parameters, and the context is
 * unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapFavoriteDomesticRankingCard(
        private val sort: String,
        private val rank: Int
): (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("sort", sort)
        // rank is written with putInt rather than putString.
        params.putInt("rank", rank)
    }
}
