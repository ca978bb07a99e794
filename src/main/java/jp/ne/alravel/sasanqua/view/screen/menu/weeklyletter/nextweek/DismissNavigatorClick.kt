/*
 * Click handler that dismisses the presenter's current alert dialog, and does nothing when no
 * dialog is set.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.view.View

internal class DismissNavigatorClick(private val ui: WeeklyLetterNextWeekFragmentUI) : (View) -> Unit {
    override fun invoke(view: View) {
        ui.presenter.alertDialog?.dismiss()
    }
}
