/*
 * Writes the asset chosen in the order action modal into TrackingParams under "asset" when
 * invoked.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSelectAssetOrderActionModal(
    private val asset: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("asset", asset)
    }
}
