/*
 * Carries a code string and, when invoked, puts it into the tracking parameters keyed "code"
 * without using the context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class OpenStockDetailNewsAction(private val code: String) : (TrackingParams, Context) -> Unit {

    override operator fun invoke(params: TrackingParams, context: Context) {
        params.putString("code", code)
    }
}
