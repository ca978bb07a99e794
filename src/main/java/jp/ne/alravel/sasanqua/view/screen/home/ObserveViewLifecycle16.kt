/*
 * Suspend extension on HomePresenter that only delegates to loadNoticeCount.
 */
package jp.ne.alravel.sasanqua.view.screen.home

internal suspend fun HomePresenter.observeViewLifecycle16() {
    loadNoticeCount()
}
