/*
 * A pair of callbacks, each taking a NumberInputPresenter, for when a view is attached and when it
 * is detached.
 */
package simplex.laguna.ui.fragments

import simplex.laguna.ui.views.NumberInputPresenter

interface ViewCallbacks {
    fun onViewAttached(view: NumberInputPresenter)
    fun onViewDetached(view: NumberInputPresenter)
}
