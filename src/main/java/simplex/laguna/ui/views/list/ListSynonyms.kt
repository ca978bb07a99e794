package simplex.laguna.ui.views.list

import io.reactivex.Observable

// The screens name the list types and cell helpers in several ways; each forwards to the one
// implementation in this package.

typealias DiffableModel = BindingListItemModel
typealias ListItemModel = BindingListItemModel
typealias CellItem = BindingListItemModel
typealias MessageCellModel = EmptyItemModel
typealias ListViewModel<T> = BindingListViewModel<T>

// A cell event with a name: notifyCellEvent.
fun <T> T.notifyEvent(dispatchEvent: String, userObject: Any? = null)
        where T : BindingListCell<*>, T : DelegateOwner = notifyCellEvent(dispatchEvent, userObject)

// The cell's model selected: notifySelected.
fun <T> T.onEvent(userObject: Any? = null) where T : BindingListCell<*>, T : DelegateOwner = notifySelected(userObject)
fun <T> T.notifyClicked(userObject: Any? = null) where T : BindingListCell<*>, T : DelegateOwner = notifySelected(userObject)
fun <T> T.notifyCellClicked(userObject: Any? = null) where T : BindingListCell<*>, T : DelegateOwner = notifySelected(userObject)
fun <T> T.notifyTouched(userObject: Any? = null) where T : BindingListCell<*>, T : DelegateOwner = notifySelected(userObject)
fun <T> T.notifyTapped(userObject: Any? = null) where T : BindingListCell<*>, T : DelegateOwner = notifySelected(userObject)
fun <T> T.notifyCellTapped(userObject: Any? = null) where T : BindingListCell<*>, T : DelegateOwner = notifySelected(userObject)

/**
 * The models of the type asked for whose cells were selected.
 */
inline fun <reified T> BindingListViewModel<*>.modelSelectionEventPublisher(): Observable<T> =
    cellEvents.map { it.target }.ofType(T::class.java)

/**
 * The models of the type asked for whose cells sent the named event.
 */
inline fun <reified T> BindingListViewModel<*>.modelSelectionAnyEventPublisher(event: String): Observable<T> =
    Observable.merge(cellEvents, footerEvents).filter { it.identifier == event }.map { it.target }.ofType(T::class.java)
