package simplex.laguna.ui.extensions

import android.view.View
import android.view.ViewGroup

/**
 * Passes every direct child to fn. The list is copied before fn runs.
 */
fun View.forEachChild(fn: (View) -> Unit) {
    childrenSequence().toList().forEach { fn(it) }
}

/** The direct children of this view in layout order; a view that is no ViewGroup has none. */
fun View.childrenSequence(): Sequence<View> {
    val group = this as? ViewGroup ?: return emptySequence()
    return (0 until group.childCount).asSequence().map { group.getChildAt(it) }
}
