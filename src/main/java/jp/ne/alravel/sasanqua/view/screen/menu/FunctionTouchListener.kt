/*
 * Wraps a lambda as a View.OnTouchListener, returning the lambda's result as whether the touch was
 * consumed.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

import android.view.MotionEvent
import android.view.View

class FunctionTouchListener(private val function: (View, MotionEvent) -> Boolean) :
    View.OnTouchListener {
    override fun onTouch(
        view: View,
        motionEvent: MotionEvent
    ): Boolean = function(view, motionEvent)
}
