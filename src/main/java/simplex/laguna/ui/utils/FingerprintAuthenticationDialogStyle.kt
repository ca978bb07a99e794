/*
 * Holds the style rules and dp padding values the fingerprint dialog reads while building its
 * views. The setters are private, and the object registers itself with tuple.StyleRegistry when it
 * is first used.
 */
package simplex.laguna.ui.utils

import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf

object FingerprintAuthenticationDialogStyle {
    // Registered before the rules below are created
    init {
        tuple.StyleRegistry.register(this)
    }

    var cancelButtonStyle: StyleRule = styleOf {}
        private set

    var titleLabelStyle: StyleRule = styleOf {
    }
        private set

    var messageStyle: StyleRule = styleOf {
    }
        private set

    /**
     * All four padding values are dp units, and the dialog converts them with dip().
     */
    var containerPaddingX = 10
        private set

    var containerPaddingY = 10
        private set

    var panelPaddingX = 10
        private set

    var panelPaddingY = 10
        private set
}
