/*
 * Writes the name given at construction into the passed TrackingParams under the key "name"; the
 * Context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context

import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapHomeIndexCard(private val name: String) : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("name", name)
    }
}
