/*
 * Fetches settlement results for one code from the presenter's corporation repository, passing
 * null for both remaining arguments, and wraps each result in a
 * WeeklyLetterRankingSettlementViewModel, keeping the repository's order.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.models.extensions.WeeklyLetterRankingSettlementViewModel

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadRankingSettlementsJob(
    presenter: WeeklyLetterLastWeekPresenter,
    code: String
): List<WeeklyLetterRankingSettlementViewModel> =
    presenter.corporationRepositoryOf().getSettlementResults(code, null, null).map { WeeklyLetterRankingSettlementViewModel(it) }
