package simplex.laguna.ui.views.list

import io.reactivex.Observable

/**
 * The cells' "selected" events: each carries the selected model as its target.
 */
fun BindingListViewModel<*>.modelSelectionEvents(): Observable<ActionCellEvent> = cellEvents

/**
 * Every event the cells send, the selections and the named actions alike.
 */
fun BindingListViewModel<*>.modelAnyEvents(): Observable<ActionCellEvent> =
    Observable.merge(cellEvents, footerEvents)

/**
 * [modelAnyEvents] under the name the holding screens use.
 */
fun BindingListViewModel<*>.actionEvents(): Observable<ActionCellEvent> = modelAnyEvents()

/**
 * [modelSelectionEvents] under the name the selection lists use.
 */
fun BindingListViewModel<*>.selectionEvents(): Observable<ActionCellEvent> = modelSelectionEvents()

/**
 * The items shown now, in function form.
 */
fun <T : BindingListItemModel> BindingListViewModel<T>.currentItems(): List<T> = currentItems

/**
 * [modelSelectionEvents] under the name the refinement pickers use.
 */
fun BindingListViewModel<*>.itemClicks(): Observable<ActionCellEvent> = modelSelectionEvents()
