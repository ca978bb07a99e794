/*
 * Leaves the tracking parameters untouched and ignores the context, so this event is sent without
 * properties.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object TrackingEventShowMovingAverageHelp : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        // no properties
    }
}
