@file:JvmName("ViewStyleExtensionsKt")

package simplex.laguna.ui.style

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.facebook.yoga.YogaNode
import java.util.WeakHashMap
import kc.ViewStyler
import simplex.laguna.ui.R

fun View.applyStyle(styleRule: StyleRule?) {
	// A null rule applies nothing.
	if (styleRule == null) return
	// The rule becomes the view's, so that styles merged in later build on it.
	setTag(R.id.lg_tag_style_object, styleRule)
	// Resolving is cached in the rule, so views sharing it get the style built with the first
	// view's context of the same density and font scale.
	styleRule.resolve(context).also { style ->
        ViewStyleApplierRegistry.getApplier(this)?.let { applier ->
            applier.apply(this, style)
        }
		// StyleConsumer views receive the style even when no applier is registered.
		if (this is StyleConsumer) {
			accept(style)
		}
		(getTag(R.id.lg_tag_style_consumer) as? (View) -> Unit)?.invoke(this)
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

fun View.addStyle(rule: StyleRule?) {
    this.style = styleOf(this.style, rule)
}


fun View.addStyleClass(className: String) {
    this.addStyle { context -> applyClassName(className, context) }
}

/** Replaces the view's rule with [rule] and applies it; null leaves the view without a rule. */
fun View.setStyleRule(rule: StyleRule?) {
    style = rule
}

/** Merges the block into the view's style and applies the result. */
fun View.mergeStyle(initializer: StyleBuilder.(context: Context) -> Unit) = addStyle(initializer)

/** Merges [rule] on top of the view's style and applies the result; null changes nothing. */
fun View.mergeStyle(rule: StyleRule?) {
    rule?.let { addStyle(it) }
}

/** Adds the space-separated class names ("mx-md items-center") registered in StyleRuleRegistry. */
fun View.applyClasses(classNames: String) = addStyleClass(classNames)

@JvmName("applyClassesTo") fun applyClasses(view: View, classNames: String) = view.applyClasses(classNames)

/** The class names last given to the view; setting them applies them. */
var View.className: String
    get() = classNameTags[this] ?: ""
    set(value) {
        classNameTags[this] = value
        applyClasses(value)
    }

private val classNameTags = WeakHashMap<View, String>()

/**
 * Runs [consumer] with the view now, as its style is already applied, and again after each later
 * styling.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.applyStyleConsumer(consumer: (T) -> Unit) {
    setTag(R.id.lg_tag_style_consumer, consumer)
    consumer(this)
}

/** Configures the view's YogaNode directly. */
fun View.applyYogaStyle(block: YogaNode.() -> Unit) {
    ViewStyler.of(this).node.block()
    requestLayout()
}

/** Edits the view's LayoutParams, creating them first when the view has none. */
fun View.onLayoutParamsFilter(block: ViewGroup.LayoutParams.() -> Unit) {
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.block()
    layoutParams = params
}

