/*
 * Mutable report record with an author list and a Date timestamp; copyTo overwrites another
 * instance's fields with this one's, field for field.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

class GalroTix(var author: List<String>? = null,
                    var publishDateTime: Date? = null,
                    var reportId: String? = null,
                    var title: String? = null) : Model, Copyable<GalroTix> {
    /**
     * Assigns references rather than duplicating values, so afterwards both objects share the same
     * author list and Date instance.
     */
    override fun copyTo(model: GalroTix) {
        model.author = author
        model.publishDateTime = publishDateTime
        model.reportId = reportId
        model.title = title
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
