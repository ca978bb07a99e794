/*
 * Holds a code passed at construction and, on every invoke, writes it into the tracking parameters
 * as "code"; the context is unread.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class OpenStockDetailQuarterlyJournalAction(private val code: String) :
    (TrackingParams, Context) -> Unit {

    override operator fun invoke(params: TrackingParams, context: Context) {
        params.putString("code", code)
    }
}
