/*
 * Adapts a lambda to View.OnTouchListener, passing each touch's view and event through and
 * returning its Boolean.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock

import android.view.MotionEvent
import android.view.View

class FunctionTouchListener(
    private val function: (View?, MotionEvent?) -> Boolean
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?) = function(view, event)
}
