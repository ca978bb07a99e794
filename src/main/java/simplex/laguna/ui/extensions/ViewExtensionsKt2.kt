/*
 * Sets Yoga layout values on a view through ViewStyler.styleOf: padding and margin per edge or on
 * all edges, width, height and flex grow. It also has helpers to enable a view tree, show or hide
 * the soft keyboard and find the nearest StyledFrameLayout ancestor. Each Int overload converts
 * its value to Float and calls its Float twin. The layout setters other than setFlexGrow return
 * the receiver as its own type T, so calls can be chained. Some Int overloads default to a
 * dimension resource that DimensionUtils.dimenToPx resolves against the view's context each time
 * the default is used.
 */
package simplex.laguna.ui.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.facebook.yoga.YogaEdge
import org.jetbrains.anko.DimensionUtils
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.R

fun <T : View> T.setPaddingLeft(padding: Float): T {
    return apply { ViewStyler.styleOf(this).setPadding(YogaEdge.LEFT, padding) }
}

/**
 * The default is looked up on every call made without an argument, so it follows the context's
 * current resources; setPaddingTop and setPaddingBottom have no default.
 */
fun <T : View> T.setPaddingLeft(padding: Int = DimensionUtils.dimenToPx(context, R.dimen.lg_view_padding)): T =
    setPaddingLeft(padding.toFloat())

fun <T : View> T.setPaddingRight(padding: Float): T {
    return apply { ViewStyler.styleOf(this).setPadding(YogaEdge.RIGHT, padding) }
}

fun <T : View> T.setPaddingRight(padding: Int = DimensionUtils.dimenToPx(context, R.dimen.lg_view_padding)): T =
    setPaddingRight(padding.toFloat())

fun <T : View> T.setPaddingTop(padding: Float): T {
    return apply { ViewStyler.styleOf(this).setPadding(YogaEdge.TOP, padding) }
}

fun <T : View> T.setPaddingTop(padding: Int): T = setPaddingTop(padding.toFloat())

fun <T : View> T.setWidth(width: Float): T {
    return apply { ViewStyler.styleOf(this).setWidth(width) }
}

fun <T : View> T.setWidth(width: Int): T = setWidth(width.toFloat())

/**
 * The receiver is changed first, then each view yielded by descendants(); a view that already has
 * the requested state is set again, not skipped.
 */
fun View.setEnabledRecursively(enabled: Boolean) {
    isEnabled = enabled
    descendants().forEach { it.isEnabled = enabled }
}

/**
 * With focus false only the keyboard request is made; if the service is not an InputMethodManager,
 * nothing happens at all.
 */
fun View.focusAndShowKeyboard(focus: Boolean = true, flags: Int = 0) {
    if(focus) { requestFocus() }
    (this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(this, flags)
}

/**
 * The search starts at the parent, so the receiver itself is never returned, and it ends with null
 * once a parent is not a ViewGroup.
 */
fun View.findParentLayoutContainer(): StyledFrameLayout? {
    var parent = this.parent as? ViewGroup
    while(parent != null) {
        if (parent is StyledFrameLayout) {
            return parent
        }
        parent = parent.parent as? ViewGroup
    }
    return null
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
        hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

fun View.setFlexGrow(flexGrow: Float = 1f) {
    ViewStyler.styleOf(this).setFlexGrow(flexGrow)
}

fun <T : View> T.setHeight(height: Float): T {
    return apply { ViewStyler.styleOf(this).setHeight(height) }
}

fun <T : View> T.setHeight(height: Int): T {
    return setHeight(height.toFloat())
}

fun <T : View> T.setMarginAll(margin: Float): T {
    return apply { ViewStyler.styleOf(this).setMargin(YogaEdge.ALL, margin) }
}

fun <T : View> T.setMarginAll(margin: Int = DimensionUtils.dimenToPx(context, R.dimen.lg_view_margin)): T =
    setMarginAll(margin.toFloat())

fun <T : View> T.setMarginBottom(margin: Float): T {
    return apply { ViewStyler.styleOf(this).setMargin(YogaEdge.BOTTOM, margin) }
}

fun <T : View> T.setMarginBottom(margin: Int): T = setMarginBottom(margin.toFloat())

fun <T : View> T.setMarginLeft(margin: Float): T {
    return apply { ViewStyler.styleOf(this).setMargin(YogaEdge.LEFT, margin) }
}

fun <T : View> T.setMarginLeft(margin: Int): T = setMarginLeft(margin.toFloat())

/**
 * Sets the same edge as setMarginLeft; only the default differs, taken from the large margin
 * dimension.
 */
fun <T : View> T.setLargeMarginLeft(margin: Int = DimensionUtils.dimenToPx(context, R.dimen.lg_view_margin_large)): T =
    setMarginLeft(margin.toFloat())

fun <T : View> T.setMarginRight(margin: Float): T {
    return apply { ViewStyler.styleOf(this).setMargin(YogaEdge.RIGHT, margin) }
}

fun <T : View> T.setMarginRight(margin: Int): T = setMarginRight(margin.toFloat())

fun <T : View> T.setLargeMarginRight(margin: Int = DimensionUtils.dimenToPx(context, R.dimen.lg_view_margin_large)): T =
    setMarginRight(margin.toFloat())

fun <T : View> T.setMarginTop(margin: Float): T {
    return apply { ViewStyler.styleOf(this).setMargin(YogaEdge.TOP, margin) }
}

fun <T : View> T.setMarginTop(margin: Int): T = setMarginTop(margin.toFloat())

fun <T : View> T.setPaddingAll(padding: Float): T {
    return apply { ViewStyler.styleOf(this).setPadding(YogaEdge.ALL, padding) }
}

fun <T : View> T.setPaddingAll(padding: Int = DimensionUtils.dimenToPx(context, R.dimen.lg_view_padding_large)): T =
    setPaddingAll(padding.toFloat())

fun <T : View> T.setPaddingBottom(padding: Float): T {
    return apply { ViewStyler.styleOf(this).setPadding(YogaEdge.BOTTOM, padding) }
}

fun <T : View> T.setPaddingBottom(padding: Int): T = setPaddingBottom(padding.toFloat())
