package simplex.laguna.ui.extensions

import android.view.View
import android.view.ViewGroup

/**
 * Skips the first element of childrenSequence(). The list is copied before fn runs.
 */
fun View.forEachChild(fn: (View) -> Unit) {
    childrenSequence().toList().drop(1).forEach { fn(it) }
}

/** The direct children of this view in layout order; a view that is no ViewGroup has none. */
fun View.childrenSequence(): Sequence<View> {
    val group = this as? ViewGroup ?: return emptySequence()
    return (0 until group.childCount).asSequence().map { group.getChildAt(it) }
}
