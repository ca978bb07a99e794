/*
 * A singleton (TrackingParams, Context) function whose invoke body is empty, so neither argument
 * is changed.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object OpenStockDetailQuarterlyReportHelpAction :
    (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
    }
}
