/*
 * Adapts a View callback into an OnClickListener that forwards every clicked view to it.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.view.View

class FunctionClickListener(private val handler: Function1<View, Unit>) : View.OnClickListener {
    override fun onClick(view: View): Unit {
        handler.invoke(view)
    }
}
