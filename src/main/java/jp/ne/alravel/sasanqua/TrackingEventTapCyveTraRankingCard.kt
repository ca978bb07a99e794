/*
 * Keeps a sort string and a rank from construction and adds them on every invocation, ignoring the
 * context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventTapCyveTraRankingCard(
    private val sort: String,
    private val rank: Int
) : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        param.putString("sort", sort)
        // Rank goes in as an Int rather than a string, unlike the other values here.
        param.putInt("rank", rank)
    }
}
