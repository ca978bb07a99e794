/*
 * Fetches timely disclosures for one code from the presenter's corporation repository, passing
 * four null arguments and a final 2L, and wraps each in a WeeklyLetterTimelyDisclosureViewModel,
 * keeping the repository's order.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.models.extensions.WeeklyLetterTimelyDisclosureViewModel

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadRankingTimelyDisclosureJob(
    presenter: WeeklyLetterLastWeekPresenter,
    code: String
): List<WeeklyLetterTimelyDisclosureViewModel> =
    presenter.corporationRepositoryOf().getTimelyDisclosures(code, null, null, null, null, 2L).map {
        WeeklyLetterTimelyDisclosureViewModel(it)
    }
