/*
 * Adapts a lambda to View.OnTouchListener: each touch goes straight to the lambda, and its Boolean
 * result is returned.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

import android.view.MotionEvent
import android.view.View

class FunctionTouchListener(
    private val function: (View, MotionEvent) -> Boolean,
) : View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent,
    ): Boolean = function(view, event)
}
