/*
 * Mutable notice model whose fields all default to null; copyTo lets one instance overwrite
 * another in place.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

import jp.ne.alravel.sasanqua.enums.NoticeCategory

class Notice(
    var id: String? = null,
    var originalId: String? = null,
    var category: NoticeCategory? = null,
    var announceDateTime: Date? = null,
    var title: String? = null,
    var isImportant: Boolean? = null,
    var body: String? = null,
    var externalPages: List<ExternalPage>? = null
) : Model, Copyable<Notice> {

    /**
     * Assigns every field onto the target, nulls included, so the target ends up matching this
     * notice; externalPages is shared by reference, so later changes to that list show in both.
     */
    override fun copyTo(model: Notice) {
        model.id = id
        model.originalId = originalId
        model.category = category
        model.announceDateTime = announceDateTime
        model.title = title
        model.isImportant = isImportant
        model.body = body
        model.externalPages = externalPages
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
