/*
 * Holds the items, the selected index and the per-item enabled flags of a single-choice list as Rx
 * subjects, and derives observable views from them. selectedItem, allEnabledMap and
 * observeItemLabels recombine whenever itemList, the base class's selection, or their own subject
 * emits. Selection can be set by value, resolved through indexOf, or directly by index. The
 * fireEvent flag also forwards the index to userSelections.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.someValue

@RxStateful
open class SingleSelectViewModel<T>(fixedNullStringRes : Int? = null,
                               itemToStringConverter: ((Context, T) -> String)? = null) : BaseSelectViewModel<T>(fixedNullStringRes, itemToStringConverter) {

    @RxState
    val selectedIndex = createIntSubject(-1)

    @RxState(isOptional = true)
    val itemList = BehaviorSubject.createDefault<List<T?>>(listOf())

    /**
     * An out-of-range index, including the initial -1, yields an empty optional. selection is not
     * read and only makes this stream re-emit.
     */
    val selectedItem : Observable<RxOptional<T>> =
        Observables.combineLatest(selectedIndex, itemList, selection) { index, items, selection ->
            RxOptional(items.getOrNull(index))
        }

    @RxState(isOptional = true)
    private val enabledMap  = BehaviorSubject.createDefault<Map<Int, Boolean>>(mapOf())

    /**
     * Every item index gets an entry, defaulting to true. For example, 3 items with a stored map
     * of {1=false} give {0=true, 1=false, 2=true}, and stored keys past the item count are left
     * out.
     */
    val allEnabledMap : Observable<Map<Int, Boolean>> by lazy {
        Observables.combineLatest(itemList, enabledMap, selection) { items, map, selection ->
            mutableMapOf<Int, Boolean>().apply {
                for (i in items.indices)
                    put(i, map[i] ?: true)
            }.toMap()
        }
    }

    /**
     * Receives an index only when a selection call passes fireEvent, which keeps those calls apart
     * from programmatic updates.
     */
    val userSelections = PublishSubject.create<Int>()

    fun observeItemLabels(context: Context): Observable<List<String>> {
        return Observables.combineLatest(itemList, selection) { items, selection ->
            items.map { item ->
                describeItem(context, item)
            }
        }
    }

    // Returns -1 when no item matches
    fun indexOf(value: T): Int? =
        itemList.someValue.indexOfFirst { isSameItem(it, value) }

    fun selectedText(context: Context) =
        selectedItem.map {
            getItemText(context, it.value)
        }

    /**
     * Sets the flag for every current item index and keeps any other stored keys, then emits a new
     * map.
     */
    fun setAllEnabled(isEnabled: Boolean){
        enabledMap.someValue.toMutableMap().let {
            itemList.someValue.forEachIndexed { index, _ ->
                it[index] = isEnabled
            }
            enabledMap.onNext(it)
        }
    }

    fun setItemEnabled(enabled: Boolean, value: T){
        indexOf(value)?.let { index ->
            enabledMap.someValue.toMutableMap().let {
                it[index] = enabled
                enabledMap.onNext(it)
            }
        }
    }

    fun setItems(values: List<T>) = itemList.onNext(values)

    fun updateSelected(value: T, fireEvent: Boolean = false) {
        indexOf(value)?.let {
            selectedIndex.onNext(it)
            if (fireEvent)
                userSelections.onNext(it)
        }
    }

    // The selection calls under the names the screens use
    fun selectItem(value: T, fireEvent: Boolean = false) = updateSelected(value, fireEvent)
    fun select(value: T) = updateSelected(value)
    fun select(index: Int) = updateSelectedIndex(index)

    /**
     * The index is not range-checked; an out-of-range value makes selectedItem emit an empty
     * optional.
     */
    fun updateSelectedIndex(index: Int, fireEvent: Boolean = false) {
        selectedIndex.onNext(index)
        if (fireEvent)
            userSelections.onNext(index)
    }

    /**
     * The cast is needed because the optional's value is nullable.
     */
    @Suppress("UNCHECKED_CAST")
    val selectedValue : T get() =
        selectedItem.blockingLatestNonNull().value as T

    companion object

}
