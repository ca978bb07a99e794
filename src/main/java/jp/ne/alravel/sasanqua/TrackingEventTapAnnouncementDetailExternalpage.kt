package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * Keeps an announcement id and a url from construction and adds both as strings on each
 * invocation; the context is unused.
 */
internal class TrackingEventTapAnnouncementDetailExternalpage(
    private val announcementId: String,
    private val url: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        // The keys are fixed snake_case names, so readers of the event must expect
        // "announcement_id" and "url".
        param.putString("announcement_id", announcementId)
        param.putString("url", url)
    }
}
