package simplex.laguna.ui.style

import android.content.Context

class StyleRule(private val initializer: StyleBuilder.(context: Context) -> Unit) {

    // Built lazily on first resolve and reused afterwards.
    private var cache: ViewStyle2? = null

    fun resolve(context: Context): ViewStyle2 {
        // The cache ignores context: later calls get the style built with the first Context.
        cache?.let { return it }
        return StyleBuilder()
                .also { initializer(it, context) }
                .also { cache = it }
    }

    fun andThen(initializer: StyleBuilder.(context: Context) -> Unit): StyleRule {
        val orgInitializer = this.initializer
        // The original initializer runs first and the new one after it; the new rule starts with
        // an empty cache.
        return StyleRule {
            orgInitializer(it)
            initializer(it)
        }
    }

    fun merge(vararg styles: StyleRule): StyleRule {
        val currentRule = this
        // This rule applies first, then the given styles in argument order.
        return StyleRule {
            applyRule(currentRule, it)
            styles.forEach { style ->
                applyRule(style, it)
            }
        }
    }

}
