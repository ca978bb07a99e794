/*
 * Tracking callback constructed with a theme string, which each invocation writes into
 * TrackingParams under the key theme.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class ThemeChangedTracking(private val theme: String) : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("theme", theme)
    }
}
