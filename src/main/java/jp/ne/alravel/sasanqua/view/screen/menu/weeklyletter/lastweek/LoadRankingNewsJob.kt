/*
 * Fetches news for one code from the presenter's news repository with the arguments 2, null and
 * false, and wraps each item in a WeeklyLetterRankingNewsViewModel, keeping the repository's
 * order.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.models.extensions.WeeklyLetterRankingNewsViewModel

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadRankingNewsJob(presenter: WeeklyLetterLastWeekPresenter, code: String): List<WeeklyLetterRankingNewsViewModel> =
    presenter.newsRepositoryOf().getNews(code, 2, null, false).map { WeeklyLetterRankingNewsViewModel(it) }
