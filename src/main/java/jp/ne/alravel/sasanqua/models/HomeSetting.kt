/*
 * Holds one setting keyed by its id, with an optional section type, a sort order defaulting to 0
 * and visibility defaulting to false.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.HomeSectionType

data class HomeSetting(
        var id: String,

        var name: HomeSectionType? = null,

        var sortOrder: Int = 0,

        var visible: Boolean = false
): Model, Copyable<HomeSetting> {

    companion object {
        private const val serialVersionUID = 1L
    }

    override val primaryKey: Any get() {
        return id
    }

    /**
     * Overwrites all four fields of the target, its id included.
     */
    override fun copyTo(model: HomeSetting) {
        model.id = id
        model.name = name
        model.sortOrder = sortOrder
        model.visible = visible
    }

}
