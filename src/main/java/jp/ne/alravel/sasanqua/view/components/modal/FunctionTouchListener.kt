/*
 * Adapts a (View, MotionEvent) lambda to View.OnTouchListener, returning its result as the touch's
 * consumed flag.
 */
package jp.ne.alravel.sasanqua.view.components.modal

import android.view.MotionEvent
import android.view.View

class FunctionTouchListener(private val function: (View, MotionEvent) -> Boolean): View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = function(view,  event)
}
