/*
 * Receives events raised by cells: the owner, the event name, an optional user object and the
 * target row model.
 */
package simplex.laguna.ui.views.list

interface CellEventDelegate {
    fun onCellEvent(owner: DelegateOwner, event: String, userObject: Any?, target: BindingListItemModel)
}
