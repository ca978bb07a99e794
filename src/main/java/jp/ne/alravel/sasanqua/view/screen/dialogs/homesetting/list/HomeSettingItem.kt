/*
 * Holds one row of the home-setting list: its row index, id, optional section type and a
 * changeable visibility flag kept in a subject. The row index serves as the diff identifier.
 * isEqualsToObject compares index, id, section type and current visibility, so toggling visibility
 * makes an otherwise identical item unequal. toBundle writes these four values under fixed keys.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting.list

import android.os.Bundle
import jp.ne.alravel.sasanqua.enums.HomeSectionType
import simplex.laguna.core.rx.createBehaviorSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.list.DiffableModel

/**
 * ホーム画面表示項目設定リストセル↓
 * @param rowIndex 行番号
 * @param id 識別子
 * @param name 項目名
 * @param visible 表示中フラグ
 */
class HomeSettingItem(
    val rowIndex: Int,
    id: String,
    name: HomeSectionType?,
    visible: Boolean
) : DiffableModel {
    val itemId: String = id
    val sectionType: HomeSectionType? = name

    override val diffIdentifier: Int
        get() = rowIndex

    override fun isEqualsToObject(o1: Any): Boolean {
        if (this === o1) return true
        // Any object that is not a HomeSettingItem counts as unequal.
        val item = o1 as? HomeSettingItem ?: return false
        if (this.diffIdentifier != item.diffIdentifier) return false
        if (this.itemId != item.itemId) return false
        if (this.sectionType != item.sectionType) return false
        if (this.isVisible != item.isVisible) return false

        return true
    }

    /**
     * The subject is created from the constructor flag, and isVisible reads and writes it. The
     * visible property exposes this same subject, and the cell binds it two-way to its switch.
     */
    private val visibleSubject = createBehaviorSubject(visible)
    var isVisible: Boolean
        get() = visibleSubject.requireValue()
        set(newValue) = visibleSubject.onNext(newValue)

    val visible get() = visibleSubject

    fun toBundle(): Bundle {
        return Bundle().apply {
            putInt("rowIndex", rowIndex)
            putString("id", itemId)
            // A null section type is stored as a null string under "name".
            putString("name", sectionType?.rawValue)
            putBoolean("visible", isVisible)
        }
    }

    companion object
}
