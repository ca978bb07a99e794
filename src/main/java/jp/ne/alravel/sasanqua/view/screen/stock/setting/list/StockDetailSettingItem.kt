/*
 * Holds one row of the stock detail settings list: a row index, an id, an optional section type,
 * and a visibility flag kept in a BehaviorSubject that the cell binds to. The row index is the
 * diff identity. Content equality also compares id, section and current visibility. toBundle and
 * fromBundle convert the item to and from a Bundle.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.setting.list

import android.os.Bundle
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.StockDetailSectionType
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.list.DiffableModel

class StockDetailSettingItem(
    private val rowIndex: Int,
    val id: String,
    val name: StockDetailSectionType?,
    visible: Boolean
) : DiffableModel {
    val visibleSubject: BehaviorSubject<Boolean> =
        createBooleanSubject(visible)

    val isVisible: Boolean
        get() = visibleSubject.requireValue()

    /**
     * Identity for diffing is the row index alone, not the id.
     */
    override val diffIdentifier: Int get() {
        return rowIndex
    }

    override fun isEqualsToObject(o1: Any): Boolean {
        if (this === o1)
            return true

        val item = (o1 as? StockDetailSettingItem) ?: return false

        if (diffIdentifier != item.diffIdentifier)
            return false

        if (id != item.id)
            return false

        if (name != item.name)
            return false

        // Reads each subject's current value, so toggling one item makes it unequal to an item
        // that still holds the old value, for example true against false.
        if (isVisible != item.isVisible)
            return false

        return true
    }

    fun toBundle(): Bundle = Bundle().apply {
        putInt("rowIndex", rowIndex)
        putString("id", id)
        putString("name", name?.rawValue)
        putBoolean("visible", isVisible)
    }

    companion object Creator {
        fun fromBundle(bundle: Bundle): StockDetailSettingItem? {
            // getInt and getBoolean return 0 and false for missing keys, so only a missing id or
            // name makes this return null.
            val rowIndex = bundle.getInt("rowIndex")
            val id = bundle.getString("id") ?: return null
            // A missing name returns null, so an item created with a null section type cannot be
            // rebuilt from its own toBundle output.
            val name = bundle.getString("name")?.let { StockDetailSectionType.valueOf(it) }
                ?: return null
            val visible = bundle.getBoolean("visible")

            return StockDetailSettingItem(
                rowIndex,
                id,
                name,
                visible
            )
        }
    }
}
