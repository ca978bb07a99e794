/*
 * Tracking callback that records a tapped card by writing its sort string and integer rank into
 * the tracking parameters.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class TapWeeklyLetterPossessionCard(
    private val sort: String,
    private val rank: Int
) : Lambda<Unit>(2), (TrackingParams, Context) -> Unit {

    /**
     * Context is ignored, and both keys are written on every call.
     */
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("sort", sort)
        params.putInt("rank", rank)
    }
}
