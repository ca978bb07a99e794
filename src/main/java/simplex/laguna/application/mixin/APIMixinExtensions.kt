/*
 * Attaches a new APIMixin to an LGFragment by adding it to the fragment's listeners.
 */
package simplex.laguna.application.mixin

import simplex.laguna.ui.common.LGFragment

fun LGFragment.attachAPIMixin() {
    listeners += APIMixin(this)
}

/** Static call form: attachAPIMixin(fragment). */
@JvmName("attachAPIMixinOf") fun attachAPIMixin(fragment: LGFragment) = fragment.attachAPIMixin()
