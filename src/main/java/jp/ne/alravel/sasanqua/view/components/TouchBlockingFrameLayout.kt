/*
 * Frame layout that intercepts every touch, so no touch is passed on to its children.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchBlockingFrameLayout(context: Context) : FrameLayout(context) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
