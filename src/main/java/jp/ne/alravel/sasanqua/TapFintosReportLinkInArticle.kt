/*
 * Records the id of the article holding the link and the tapped report id as two string tracking
 * parameters. The context is unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapFintosReportLinkInArticle(
        private val articleId: String,
        private val tappedReportId: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("article_id", articleId)
        params.putString("tapped_report_id", tappedReportId)
    }
}
