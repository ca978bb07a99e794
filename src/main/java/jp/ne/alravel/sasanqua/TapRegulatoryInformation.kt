/*
 * Writes the code given at construction into the passed TrackingParams under the key "code"; the
 * Context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context

import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapRegulatoryInformation(private val code: String) : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("code", code)
    }
}
