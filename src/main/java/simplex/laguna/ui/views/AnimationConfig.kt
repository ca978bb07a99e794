/*
 * Holds the shared animation durations, step delay and pressed-state scale, and registers itself
 * with StyleRegistry when first initialized.
 */
package simplex.laguna.ui.views

import tuple.StyleRegistry

object AnimationConfig {
    init {
        StyleRegistry.register(this)
    }

    var longDuration: Long = 500
        private set
    var shortDuration: Long = 150
        private set
    var stepDelay: Long = 20
        private set
    var pressedScale = 0.92f
        private set
}
