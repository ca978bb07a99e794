@file:JvmName("StyleRuleKt")

package simplex.laguna.ui.style

import android.content.Context

fun styleOf(initializer: StyleBuilder.(context: Context) -> Unit): StyleRule {
    return StyleRule { initializer(it) }
}

/**
 * Rules apply in argument order; null entries are passed to applyRule unchanged.
 */
fun styleOf(vararg styles: StyleRule?): StyleRule {
    return StyleRule {
        styles.forEach { rule -> applyRule(rule, it) }
    }
}
