/*
 * Adapts a lambda to View.OnTouchListener; the lambda's Boolean return decides whether the touch
 * is consumed.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp

import android.view.MotionEvent
import android.view.View

class FunctionOnTouchListener(private val function: (View, MotionEvent) -> Boolean) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return function(view, event)
    }
}
