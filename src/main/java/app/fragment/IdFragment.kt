/*
 * Creates an id mixin for the fragment and registers it for lifecycle callbacks.
 */
package app.fragment

import simplex.laguna.ui.common.LGFragment

fun <T> T.attachIdMixin()
where
        T : LGFragment,
        T : IdHost {
    idMixin = FragmentIdMixin(this)
    listeners.add(idMixin)
}
