/*
 * Tracking callback singleton that supplies no additional parameters; both invoke arguments are
 * left untouched.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

object OpenOlsChangePasswordTracking : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        // 追加パラメータなし
    }
}
