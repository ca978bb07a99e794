package simplex.laguna.ui.style

import android.content.Context

class StyleRule(private val initializer: StyleBuilder.(context: Context) -> Unit) {

    // Built lazily on first resolve and reused for contexts of the same density and font scale.
    private var cache: ViewStyle? = null
    private var cacheScale: Pair<Float, Float>? = null

    fun resolve(context: Context): ViewStyle {
        // The style holds sizes in pixels, so a context of another density or font scale rebuilds it.
        val scale = context.resources.displayMetrics.let { it.density to it.scaledDensity }
        if (scale == cacheScale) cache?.let { return it }
        return StyleBuilder(context)
                .also { initializer(it, context) }
                .also { cache = it; cacheScale = scale }
    }

    // The same style under the name StyleBuilder.applyRule reads it by.
    fun createStyle(context: Context): ViewStyle = resolve(context)

    fun andThen(initializer: StyleBuilder.(context: Context) -> Unit): StyleRule {
        val orgInitializer = this.initializer
        // The original initializer runs first and the new one after it; the new rule starts with
        // an empty cache.
        return StyleRule {
            orgInitializer(it)
            initializer(it)
        }
    }

    fun merge(vararg styles: StyleRule?): StyleRule {
        val currentRule = this
        // This rule applies first, then the given styles in argument order.
        return StyleRule {
            applyRule(currentRule, it)
            styles.forEach { style ->
                applyRule(style, it)
            }
        }
    }

    // merge under the names the callers use
    fun mergeWith(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun combine(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun merged(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun merged(initializer: StyleBuilder.(context: Context) -> Unit): StyleRule = andThen(initializer)
    fun withRule(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun withRules(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun extend(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun deriveWith(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun combined(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun compose(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun rule(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun withStyle(vararg styles: StyleRule?): StyleRule = merge(*styles)
    fun with(vararg styles: StyleRule?): StyleRule = merge(*styles)
    operator fun plus(style: StyleRule?): StyleRule = merge(style)
    // for blocks that name the builder and the Context as two parameters
    fun merged(vararg unused: Unit, initializer: (builder: StyleBuilder, context: Context) -> Unit): StyleRule =
        andThen { initializer(this, it) }
}
