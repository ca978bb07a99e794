/*
 * Adapts a lambda to View.OnTouchListener and returns the lambda's result as the touch-consumed
 * flag.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles

import android.view.MotionEvent
import android.view.View

class FunctionOnTouchListener(private val function: (View?, MotionEvent?) -> Boolean) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return function(view, event)
    }
}
