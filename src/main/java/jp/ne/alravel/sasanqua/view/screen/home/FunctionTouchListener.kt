/*
 * Adapts a Kotlin lambda to View.OnTouchListener by passing each touch's view and event straight
 * to it and returning its result.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.MotionEvent
import android.view.View

internal class FunctionTouchListener(private val touchHandler: (View?, MotionEvent?) -> Boolean) :
    View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean = touchHandler(view, event)
}
