/*
 * Writes the margin modal's margin type and sort choice into TrackingParams under two separate
 * keys when invoked as a function.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSelectMarginModalSort(
    private val marginType: String,
    private val marginSort: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("margin_type", marginType)
        trackingParams.putString("margin_sort", marginSort)
    }
}
