package simplex.laguna.ui.extensions

import android.view.View
import dsl.children

/**
 * Skips the first element of childrenSequence(). The list is copied before fn runs.
 */
fun View.forEachChild(fn: (View) -> Unit) {
    childrenSequence().toList().drop(1).forEach { fn(it) }
}

fun View.childrenSequence(): Sequence<View> = children()
