/*
 * Tracking callback that puts the captured notice category into the params under
 * "notice_category"; the Context argument goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class OpenNoticeDetailLinkTracking(
    private val noticeCategory: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("notice_category", noticeCategory)
    }
}
