/*
 * Adapts a lambda to View.OnTouchListener. The lambda's Boolean result is returned as the consumed
 * flag from onTouch.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.announcementmodal

import android.view.MotionEvent
import android.view.View

class FunctionTouchListener(private val function: (View?, MotionEvent?) -> Boolean) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return function.invoke(v, event)
    }
}
