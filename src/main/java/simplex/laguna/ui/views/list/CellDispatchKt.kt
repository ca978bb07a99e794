/*
 * Extensions that let a cell send a named event, an optional user object and its current
 * view-model value to its delegate.
 */
package simplex.laguna.ui.views.list

import simplex.laguna.core.rx.currentOptionalValue

fun <T> T.notifySelected(userObject: Any? = null)
        where T : BindingListCell<*>, T : DelegateOwner {
    // notifySelected is notifyCellEvent with the event name "selected". With no delegate, the call
    // and its arguments are skipped.
    delegate?.onCellEvent(this, "selected", userObject, vmContainer.currentOptionalValue!!)
}

fun <T> T.notifyCellEvent(dispatchEvent: String, userObject: Any? = null)
        where T : BindingListCell<*>, T : DelegateOwner {
    delegate?.onCellEvent(this, dispatchEvent, userObject, vmContainer.currentOptionalValue!!)
}
