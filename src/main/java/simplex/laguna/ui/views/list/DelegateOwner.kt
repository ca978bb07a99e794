/*
 * Marks a type that carries an optional, replaceable CellEventDelegate.
 */
package simplex.laguna.ui.views.list

interface DelegateOwner {

    var delegate: CellEventDelegate?
}
