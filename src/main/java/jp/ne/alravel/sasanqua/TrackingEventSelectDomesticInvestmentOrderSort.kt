/*
 * Writes the domestic investment order sort into TrackingParams under "sort_type", the key shared
 * with the other order-sort events.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSelectDomesticInvestmentOrderSort(
    private val sortType: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("sort_type", sortType)
    }
}
