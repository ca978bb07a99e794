/*
 * Writes the asset value given at construction into the passed TrackingParams under the key
 * "asset"; the Context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context

import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapPossessionCard(private val asset: String) : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("asset", asset)
    }
}
