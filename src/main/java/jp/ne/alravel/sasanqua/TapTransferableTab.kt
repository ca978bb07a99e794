/*
 * Tracking callback that adds the tab name given at construction to the tracking parameters under
 * selected_tab.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class TapTransferableTab(private val selectedTab: String) : Lambda<Unit>(2), (TrackingParams, Context) -> Unit {
    /**
     * The Context argument is unused, and each instance always writes the same tab name.
     */
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("selected_tab", selectedTab)
    }
}
