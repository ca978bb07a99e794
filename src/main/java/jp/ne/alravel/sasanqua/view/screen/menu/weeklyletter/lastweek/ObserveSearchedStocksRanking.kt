/*
 * Delegates entirely to the presenter's loadSearchedStocksRankingFor and returns once it does; any
 * exception it throws passes through unchanged.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.observeSearchedStocksRanking(presenter: WeeklyLetterLastWeekPresenter) {
    presenter.loadSearchedStocksRankingFor()
}
