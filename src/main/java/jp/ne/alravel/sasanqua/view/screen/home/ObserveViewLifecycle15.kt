/*
 * Suspend extension on HomePresenter that only delegates to loadFollows.
 */
package jp.ne.alravel.sasanqua.view.screen.home

internal suspend fun HomePresenter.observeViewLifecycle15() {
    loadFollows()
}
