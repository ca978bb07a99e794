/*
 * Adds no entries to the tracking parameters and ignores the context, so this event has no
 * properties.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object TrackingEventShowSStochasticsHelp : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        // no properties
    }
}
