/*
 * Records the report id and the tapped stock code as two string tracking parameters. The context
 * is never read.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapFintosReportRelatedStock(
        private val reportId: String,
        private val tappedCode: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("report_id", reportId)
        params.putString("tapped_code", tappedCode)
    }
}
