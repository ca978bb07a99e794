/*
 * Registers a layout-change listener that forwards every argument to a lambda and passes the
 * listener itself first, so the callback can remove it with removeOnLayoutChangeListener. Nothing
 * here ever unregisters it.
 */
package jp.ne.alravel.sasanqua.view.extensions

import android.view.View

fun View.setLayoutChangeCallback(callback: (listener: View.OnLayoutChangeListener, v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) -> Unit) {
    val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            callback.invoke(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }
    addOnLayoutChangeListener(listener)
}
