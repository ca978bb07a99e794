/*
 * Records an announcement's ID as read; the ID is the primary key and the only field copyTo
 * transfers.
 */
package jp.ne.alravel.sasanqua.models

data class ReadAnnouncement(var id: String) : Model, Copyable<ReadAnnouncement> {

    override val primaryKey: Any
        get() = id

    override fun copyTo(model: ReadAnnouncement) {
        model.id = id
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
