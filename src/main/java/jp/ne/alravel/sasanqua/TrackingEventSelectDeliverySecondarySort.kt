/*
 * Writes the selected delivery secondary sort into TrackingParams under "delivery_secondary_sort"
 * when invoked as a (TrackingParams, Context) function.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSelectDeliverySecondarySort(
    private val deliverySecondarySort: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("delivery_secondary_sort", deliverySecondarySort)
    }
}
