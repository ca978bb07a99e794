/*
 * Tracking callback that adds the stock code given at construction to the tracking parameters
 * under the key code.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class TapStockPriceAlertNotification(private val code: String) : Lambda<Unit>(2), (TrackingParams, Context) -> Unit {
    /**
     * The Context argument is unused, and each instance always writes the same code.
     */
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("code", code)
    }
}
