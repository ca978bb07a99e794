/*
 * Writes the current article id, plus the tapped report's id and title, into the tracking
 * parameters. The context is unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapFintosArticleRelatedReport(
        private val articleId: String,
        private val tappedReportId: String,
        private val tappedReportTitle: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("article_id", articleId)
        params.putString("tapped_report_id", tappedReportId)
        // The title goes in unchanged, alongside the report id.
        params.putString("tapped_report_title", tappedReportTitle)
    }
}
