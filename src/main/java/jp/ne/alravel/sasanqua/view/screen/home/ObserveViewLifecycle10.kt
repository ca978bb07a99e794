/*
 * Suspend extension on HomePresenter that only delegates to loadWeeklyLetter.
 */
package jp.ne.alravel.sasanqua.view.screen.home

internal suspend fun HomePresenter.observeViewLifecycle10() {
    loadWeeklyLetter()
}
