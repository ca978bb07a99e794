/*
 * Holds one index row: its position, code, name and a visibility flag. The flag lives in a
 * BehaviorSubject so it can be observed and bound. isVisible and its alias visible read and write
 * that subject. Both the list-diff equality and the parcel format read the flag's current value.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.list

import android.os.Parcel
import android.os.Parcelable
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.list.BindingListItemModel

class IndexSettingItem(
    val rowIndex: Int,
    val code: String,
    val name: String,
    visible: Boolean
) : BindingListItemModel, Parcelable {
    val visibleSubject: BehaviorSubject<Boolean> = createBooleanSubject(visible)

    /**
     * Rows are matched by position, so isEqualsToObject then compares code, name and visibility to
     * decide whether a matched row changed.
     */
    override val diffIdentifier: Int get() = rowIndex

    override fun isEqualsToObject(other: Any): Boolean {
        if (this === other) return true
        val otherTyped = other as? IndexSettingItem ?: return false
        if (diffIdentifier != otherTyped.diffIdentifier) return false
        if (code != otherTyped.code) return false
        if (name != otherTyped.name) return false
        return isVisible == otherTyped.isVisible
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(rowIndex)
            writeString(code)
            writeString(name)
            // Stored as 1 or 0, and createFromParcel treats any nonzero value as true.
            writeInt(if (isVisible) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IndexSettingItem> {
            override fun createFromParcel(source: Parcel?): IndexSettingItem? {
                // A null parcel, or a null code or name, gives null rather than an item. Fields
                // must be read in the same order writeToParcel wrote them.
                source ?: return null

                return IndexSettingItem(
                    source.readInt(),
                    source.readString() ?: return null,
                    source.readString() ?: return null,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<IndexSettingItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    var isVisible: Boolean
        get() = visibleSubject.requireValue()
        set(newValue) = visibleSubject.onNext(newValue)

    // The row and its visibility under the names the presenter uses.
    val index: Int get() = rowIndex
    /**
     * isVisible already produces a JVM setter named setVisible, so this setter is renamed to avoid
     * the clash.
     */
    @set:JvmName("setVisibleValue")
    var visible: Boolean
        get() = isVisible
        set(newValue) { isVisible = newValue }
}
