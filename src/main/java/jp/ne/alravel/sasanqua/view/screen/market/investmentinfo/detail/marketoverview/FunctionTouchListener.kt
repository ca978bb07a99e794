/*
 * Wraps a lambda as a View.OnTouchListener, so the lambda's Boolean result decides whether the
 * touch is consumed.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.marketoverview

import android.view.MotionEvent
import android.view.View

class FunctionTouchListener(private val function: (View, MotionEvent) -> Boolean) : View.OnTouchListener {
  override fun onTouch(view: View, event: MotionEvent): Boolean {
    return function.invoke(view, event)
  }
}
