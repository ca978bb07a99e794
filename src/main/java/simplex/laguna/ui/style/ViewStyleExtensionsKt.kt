@file:JvmName("ViewStyleExtensionsKt")

package simplex.laguna.ui.style

import android.content.Context
import android.view.View
import simplex.laguna.ui.R

fun View.applyStyle(styleRule: StyleRule) {
	// Resolving is cached in the rule, so views sharing it get the style built with the first
	// view's context.
	styleRule.resolve(context).also { style ->
        ViewStyleApplierRegistry.getApplier(this)?.let { applier ->
            applier.apply(this, style)
        }
		// StyleConsumer views receive the style even when no applier is registered.
		if (this is StyleConsumer) {
			accept(style)
		}
	}
}

var View.style: StyleRule?
    get() {
        return getTag(R.id.lg_tag_style_object) as? StyleRule
    }
    set(value) {
        setTag(R.id.lg_tag_style_object, value)
        value?.let { applyStyle(it) }
    }

fun View.addStyle(initializer: StyleBuilder.(context: Context) -> Unit) {
    // Each call wraps the current rule in a new one, so the style is rebuilt with the existing
    // rule applied first.
    this.style = styleOf(this.style, styleOf(initializer))
}

fun View.addStyle(rule: StyleRule) {
    this.style = styleOf(this.style, rule)
}


fun View.addStyleClass(className: String) {
    this.addStyle { context -> applyClassName(className, context) }
}
