/*
 * Adapts a no-argument action into a View click handler that ignores which view was clicked.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.view.View

internal class ClickActionListener(private val actionEvent: () -> Unit) : (View) -> Unit {
    override fun invoke(view: View) {
        actionEvent.invoke()
    }
}
