/*
 * Creates an embed mixin for the fragment and registers it for lifecycle callbacks.
 */
package app.fragment

import simplex.laguna.ui.common.LGFragment

fun <T> T.attachEmbedMixin()
where
        T : LGFragment,
        T : EmbedHost {
    embedMixin = EmbeddedFragmentMixin(this)
    listeners.add(embedMixin)
}
