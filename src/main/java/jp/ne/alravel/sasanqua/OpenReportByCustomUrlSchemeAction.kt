/*
 * Stores a report id at construction and writes it into the tracking parameters under "report_id"
 * on every invoke, ignoring the context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class OpenReportByCustomUrlSchemeAction(
    private val reportId: String,
) : (TrackingParams, Context) -> Unit {

    override fun invoke(t1: TrackingParams, t2: Context) {
        t1.putString("report_id", reportId)
    }
}
