package simplex.laguna.ui.views.list

import io.reactivex.Observable

// The list screens name the adapter's empty-message setup in several ways; each forwards to the
// one implementation in BindingListAdapter.

/** [BindingListAdapter.useEmptyMessage] with the default threshold. */
fun BindingListAdapter<*, *>.useEmptyMessageDefaults(emptyMessage: String) = useEmptyMessage(emptyMessage)

/** [BindingListAdapter.setEnableEmptyViewObservable]: the empty message shows only while [observable] is true. */
fun BindingListAdapter<*, *>.bindEmptyViewObservable(observable: Observable<Boolean>) =
    setEnableEmptyViewObservable(observable)

/** [bindEmptyViewObservable] under the name the order inquiry uses. */
fun BindingListAdapter<*, *>.bindItems(observable: Observable<Boolean>) = setEnableEmptyViewObservable(observable)
