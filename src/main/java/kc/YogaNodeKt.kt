@file:JvmName("YogaNodeKt")

package kc

import android.view.View

/** The view's flex-layout handle (see [ViewStyler]). */
val View.yogaNode: ViewStyler
    get() = ViewStyler.of(this)

/** The same, called as a function of the view. */
@JvmName("yogaNodeOf")
fun View.yogaNode(): ViewStyler = ViewStyler.of(this)

/** The same, with the view as argument. */
fun yogaNode(view: View): ViewStyler = ViewStyler.of(view)
