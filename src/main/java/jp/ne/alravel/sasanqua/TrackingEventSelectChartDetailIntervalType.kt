/*
 * Writes the chart detail's selected interval type into TrackingParams under "interval_type" when
 * invoked as a function.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSelectChartDetailIntervalType(
    private val intervalType: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("interval_type", intervalType)
    }
}
