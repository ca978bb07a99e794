/*
 * Writes a transferable-stock search's code-selected flag and collateral type into TrackingParams
 * when invoked as a function.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSearchTransferableStock(
    private val isSelectedCode: Boolean,
    private val collateralType: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        // The flag is stored as its text, "true" or "false".
        trackingParams.putString("isSelectedCode", isSelectedCode.toString())
        trackingParams.putString("collateral_type", collateralType)
    }
}
