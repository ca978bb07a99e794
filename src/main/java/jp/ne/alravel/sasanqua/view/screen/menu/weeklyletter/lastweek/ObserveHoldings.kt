/*
 * Runs the presenter's holdings load, then its info load, within the calling coroutine scope.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.observeHoldings(
    presenter: WeeklyLetterLastWeekPresenter
) {
    presenter.loadHoldingsThenInfoFor(this)
}
