/*
 * Click handler with one shared instance that ignores the clicked view and does nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.view.View

internal object EmptyClickListener : (View) -> Unit {

    override fun invoke(v: View) {
    }
}
