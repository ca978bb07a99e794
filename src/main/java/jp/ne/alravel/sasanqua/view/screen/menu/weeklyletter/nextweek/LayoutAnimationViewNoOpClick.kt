/*
 * Click handler with an empty body; attaching it gives a view a listener that performs no action.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.view.View

internal object LayoutAnimationViewNoOpClick : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
