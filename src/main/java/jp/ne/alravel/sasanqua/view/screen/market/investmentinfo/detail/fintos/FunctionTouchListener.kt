/*
 * Lets a lambda be set wherever Android expects a view touch listener.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

import android.view.MotionEvent
import android.view.View

// Adapts a Kotlin function to View.OnTouchListener.
class FunctionTouchListener(private val function: (View?, MotionEvent?) -> Boolean) : View.OnTouchListener {

    /**
     * The lambda's result is returned unchanged, so returning true marks the touch as consumed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = function(v, event)
}
