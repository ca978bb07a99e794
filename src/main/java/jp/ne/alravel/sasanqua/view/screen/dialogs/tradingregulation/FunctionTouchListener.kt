/*
 * Adapts a Kotlin lambda to View.OnTouchListener, forwarding each touch and returning the lambda's
 * consumed flag.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation

import android.view.MotionEvent
import android.view.View

class FunctionTouchListener(private val function: (view: View, motionEvent: MotionEvent) -> Boolean) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return function.invoke(v, event)
    }
}
