/*
 * Keeps a code string and writes it into the tracking parameters under "code" on each invoke,
 * leaving the context alone.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class OpenStockDetailCreditAction(private val code: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(params:TrackingParams, context: android.content.Context) {
        params.putString("code", code)
    }
}
