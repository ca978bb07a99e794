/*
 * Writes the selected delivery primary sort into TrackingParams under "delivery_primary_sort" when
 * invoked as a (TrackingParams, Context) function.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSelectDeliveryPrimarySort(
    private val deliveryPrimarySort: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("delivery_primary_sort", deliveryPrimarySort)
    }
}
