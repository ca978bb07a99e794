/*
 * Stores a code at construction and writes it into the tracking parameters keyed "code" on invoke,
 * ignoring the context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class OpenStockDetailSummaryAction(private val code: String) :
    (TrackingParams, Context) -> Unit {

    override operator fun invoke(params: TrackingParams, context: Context) {
        params.putString("code", code)
    }
}
