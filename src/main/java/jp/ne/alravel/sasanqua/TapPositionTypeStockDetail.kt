/*
 * Writes the selected tab given at construction into the passed TrackingParams under the
 * snake-case key "selected_tab"; the Context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context

import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapPositionTypeStockDetail(private val selectedTab: String) : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("selected_tab", selectedTab)
    }
}
