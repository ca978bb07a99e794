/*
 * Stateless singleton tracking callback that leaves the supplied TrackingParams without any added
 * entries.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object EplanWebTracking : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        // do nothing
    }
}
