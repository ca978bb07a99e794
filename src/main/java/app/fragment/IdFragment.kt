package app.fragment

import simplex.laguna.ui.common.LGFragment

fun <T, F> T.attachIdMixin()
where
        T : LGFragment<F?>?,
        T : IdHost {
    // Assigns idMixin and adds it to listeners, the same way attachEmbedMixin does.
    idMixin = FragmentIdMixin(this)
    listeners.add(idMixin)
}
