/*
 * Mutable model of a notice id and priority that can copy both fields onto another instance.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.NoticePriority

data class ReadNotice(
    var id: String,
    var priority: NoticePriority
) : Model, Copyable<ReadNotice> {

    companion object {
        private const val serialVersionUID = 1L
    }

    override fun copyTo(model: ReadNotice) {
        model.id = this.id
        model.priority = this.priority
    }

    /**
     * The same id at two priorities gives two distinct keys.
     */
    override val primaryKey: Any get() = Pair(this.id, this.priority)
}
