/*
 * Suspend extension on HomePresenter that only delegates to loadNotices.
 */
package jp.ne.alravel.sasanqua.view.screen.home

internal suspend fun HomePresenter.observeViewLifecycle13() {
    loadNotices()
}
