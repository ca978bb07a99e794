/*
 * Tracking callback that writes the captured code string into the params under the key "code"; the
 * Context is ignored.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class OpenFintosSettlementPointTracking(
    private val code: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("code", code)
    }
}
