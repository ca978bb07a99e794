package app.fragment

import simplex.laguna.ui.common.LGFragment

fun <T, F> T.attachEmbedMixin()
where
        T : LGFragment<F?>?,
        T : EmbedHost {
    // Assigns the mixin that EmbedHost forwards to and adds it to listeners.
    embedMixin = EmbeddedFragmentMixin(this)
    listeners.add(embedMixin)
}
