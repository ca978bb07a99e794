/*
 * Writes the foreign order sort into TrackingParams under "sort_type" when invoked as a function.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSelectForeignOrderSort(
    private val sortType: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("sort_type", sortType)
    }
}
