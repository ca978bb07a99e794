/*
 * Singleton holding placeholder text, registered with StyleRegistry on first initialization.
 */
package simplex.laguna.core.rx

import tuple.StyleRegistry

object PlaceholderText {
    init {
        StyleRegistry.register(this)
    }

    var placeholder = "--"
        private set

    val instance: PlaceholderText
        get() = this

    fun placeholder(): String = placeholder
}
