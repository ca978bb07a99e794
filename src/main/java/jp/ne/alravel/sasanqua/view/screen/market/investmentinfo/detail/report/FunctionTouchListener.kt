/*
 * Adapts a lambda into a View.OnTouchListener, returning the lambda's result as whether the touch
 * was consumed.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report

import android.view.MotionEvent
import android.view.View

class FunctionTouchListener(private val handler: (v: View, event: MotionEvent) -> Boolean) :
    View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = handler.invoke(v, event)
}
