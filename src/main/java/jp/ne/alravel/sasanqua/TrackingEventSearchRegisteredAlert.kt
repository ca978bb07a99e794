/*
 * Records whether a code was selected in a registered-alert search by writing that flag into
 * TrackingParams on invoke.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSearchRegisteredAlert(
    private val isSelectedCode: Boolean
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("isSelectedCode", isSelectedCode.toString())
    }
}
