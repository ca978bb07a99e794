/*
 * Keeps StyleRule objects in a single in-memory map by string key; putting an existing key
 * replaces its rule.
 */
package simplex.laguna.ui.style

import tuple.StyleRegistry

object StyleRuleRegistry {
    init {
        StyleRegistry.register(this)
    }

    private val rules = mutableMapOf<String, StyleRule>()

    fun getRule(key: String):StyleRule? = rules[key]
    fun putRule(key: String, style: StyleRule) {
        rules[key] = style
    }
}
