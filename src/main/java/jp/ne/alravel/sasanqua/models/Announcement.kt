/*
 * Holds one announcement as a mutable model. The constructor arguments seed public var properties,
 * and copyTo pushes all eight of those values onto another instance.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date
import jp.ne.alravel.sasanqua.enums.AnnouncementDisplayType

class Announcement(
    id: String,
    title: String,
    body: String,
    announceDateTime: Date? = null,
    displayType: AnnouncementDisplayType,
    externalPages: List<ExternalLink>,
    isRead: Boolean,
    isImportant: Boolean
) : Model, Copyable<Announcement> {

    var id: String = id
    var title: String = title
    var body: String = body
    var announceDateTime: Date? = announceDateTime
    var displayType: AnnouncementDisplayType = displayType
    var externalPages: List<ExternalLink> = externalPages
    var isRead: Boolean = isRead
    var isImportant: Boolean = isImportant

    /**
     * Overwrites every field of the target, including a null announceDateTime. externalPages is
     * assigned by reference, so both objects end up holding the same list instance.
     */
    override fun copyTo(model: Announcement) {
        model.id = id
        model.title = title
        model.body = body
        model.announceDateTime = announceDateTime
        model.displayType = displayType
        model.externalPages = externalPages
        model.isRead = isRead
        model.isImportant = isImportant
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }

}
