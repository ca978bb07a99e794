/*
 * Carries a code string and, on invoke, puts it into the tracking parameters under the key "code";
 * the context is not read.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class OpenStockDetailChartAction(private val code: String) :
    (TrackingParams, Context) -> Unit {

    override operator fun invoke(params:TrackingParams, context: Context) {
        params.putString("code", code)
    }
}
