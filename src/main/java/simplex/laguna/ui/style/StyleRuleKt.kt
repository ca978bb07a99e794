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

/** Combines rules into one; they apply in argument order and null entries are skipped. */
fun combineRules(vararg styles: StyleRule?): StyleRule = styleOf(*styles)
fun merged(vararg styles: StyleRule?): StyleRule = styleOf(*styles)

/** Builds a rule from a block; the builder is the receiver and the Context its argument. */
fun styleRule(initializer: StyleBuilder.(context: Context) -> Unit): StyleRule = styleOf(initializer)

/**
 * The same for blocks that name the builder and the Context as two parameters
 * (`styleRule { builder, context -> }`); the unused first parameter tells the two forms apart.
 */
fun styleRule(vararg unused: Unit, initializer: (builder: StyleBuilder, context: Context) -> Unit): StyleRule =
    StyleRule { initializer(this, it) }

fun styleRule(initializer: (builder: StyleBuilder, context: Context) -> Unit, unused: Unit = Unit): StyleRule =
    StyleRule { initializer(this, it) }

