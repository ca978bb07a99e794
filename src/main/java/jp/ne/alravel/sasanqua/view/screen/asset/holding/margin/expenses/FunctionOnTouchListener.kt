/*
 * Adapts a Kotlin lambda into View.OnTouchListener; the lambda's result is returned as Android's
 * touch-consumed flag.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.expenses

import android.view.MotionEvent
import android.view.View

class FunctionOnTouchListener(private val function: (View?, MotionEvent?) -> Boolean) : View.OnTouchListener {

  override fun onTouch(
    view: View?,
    event: MotionEvent?
  ): Boolean {
    return function.invoke(view, event)
  }
}
