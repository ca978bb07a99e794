package jp.ne.alravel.sasanqua.view.components.tabview

import android.view.View

/**
 * A class that helps bridging [View.OnLayoutChangeListener] and a Kotlin function.
 */
class FunctionLayoutChangeListener(private val callback: (View, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit /* view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom */)
    : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Arguments are passed in the order the framework supplies them: new bounds first, then
        // old bounds. This matches the order listed on the constructor parameter.
        callback.invoke(
            view,
            left,
            top,
            right,
            bottom,
            oldLeft,
            oldTop,
            oldRight,
            oldBottom
        )
    }
}
