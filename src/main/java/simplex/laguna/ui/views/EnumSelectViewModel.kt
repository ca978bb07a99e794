/*
 * A single-select view model whose items are the values of an enum. It can drop excluded values,
 * add a leading null entry, and convert items to text through localized names.
 */
package simplex.laguna.ui.views

import android.content.Context
import app.util.getLocalizedName
import simplex.laguna.ui.views.select.SingleSelectViewModel

class EnumSelectViewModel<T: Enum<T>>(
    items: Array<T>,
    exclude: Collection<T>? = null,
    val suffix: String? = null,
    fixedNullStringRes: Int? = null,
    insertNullItem: Boolean = false,
    itemToStringConverter: ((Context, T) -> String)? = null
): SingleSelectViewModel<T>(
    fixedNullStringRes,
    itemToStringConverter
) {
    init {
        // With no converter given, each item is shown as its localized name, with the suffix
        // passed along.
        if (itemToStringConverter == null) {
            this.itemToStringConverter = { context, t ->
                t.getLocalizedName(context, suffix)
            }
        }

        // A null exclude keeps every item in its original order.
        val ret = exclude?.let { excluded ->
            items.filter { !excluded.contains(it) }
        } ?: items.asList()

        // For example, items [A, B, C] with exclude [B] and a null item give [null, A, C], and
        // index 0 (the null entry) is selected. Without the null item, this init block sets no
        // selection.
        if (insertNullItem) {
            val itemCollection : MutableList<T?> = mutableListOf(null)
            itemCollection.addAll(ret)

            itemList.onNext(itemCollection)
            selectedIndex.onNext(0)
        }
        else {
            itemList.onNext(ret)
        }
    }
}
