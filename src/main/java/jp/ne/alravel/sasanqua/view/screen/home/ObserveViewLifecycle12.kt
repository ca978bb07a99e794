/*
 * Suspend extension on HomePresenter that only delegates to loadAnnouncements.
 */
package jp.ne.alravel.sasanqua.view.screen.home

internal suspend fun HomePresenter.observeViewLifecycle12() {
    loadAnnouncements()
}
