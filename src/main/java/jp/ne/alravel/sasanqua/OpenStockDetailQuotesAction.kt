/*
 * Keeps a code string and puts it into the tracking parameters under "code" each time it is
 * invoked; the context is unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class OpenStockDetailQuotesAction(private val code: String) :
    (TrackingParams, Context) -> Unit {

    override operator fun invoke(params: TrackingParams, context: Context) {
        params.putString("code", code)
    }
}
