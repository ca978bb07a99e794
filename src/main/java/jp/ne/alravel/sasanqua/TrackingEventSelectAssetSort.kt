/*
 * Writes the selected asset sort into TrackingParams under "asset_sort" when invoked as a
 * function.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSelectAssetSort(
    private val assetSort: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("asset_sort", assetSort)
    }
}
