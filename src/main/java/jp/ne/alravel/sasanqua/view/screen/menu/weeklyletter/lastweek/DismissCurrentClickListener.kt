/*
 * Click handler that calls dismissCurrent on the fragment UI presenter's router and does nothing
 * when that router is null.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.view.View

internal class DismissCurrentClickListener(
    private val fragmentUi: WeeklyLetterLastWeekFragmentUI
) : (View) -> Unit {

    override fun invoke(v: View) {
        fragmentUi.presenter.router?.dismissCurrent()
    }
}
