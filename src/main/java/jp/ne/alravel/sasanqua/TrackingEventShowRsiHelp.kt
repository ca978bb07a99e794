/*
 * Leaves the tracking parameters unchanged and ignores the context, so this event is recorded
 * without properties.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object TrackingEventShowRsiHelp : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        // no properties
    }
}
