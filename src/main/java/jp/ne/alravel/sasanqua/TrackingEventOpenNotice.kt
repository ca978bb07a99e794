package jp.ne.alravel.sasanqua

/**
 * Opening a notice of the notice centre: the notice's id and its category.
 */
fun TrackingEvent.Companion.openNotice(noticeId: String, noticeCategory: String) =
    TrackingEvent("open_notice") {
        put("noticeId", noticeId)
        put("noticeCategory", noticeCategory)
    }
