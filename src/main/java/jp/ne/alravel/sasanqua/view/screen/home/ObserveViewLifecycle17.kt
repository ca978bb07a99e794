/*
 * Suspend extension on HomePresenter that only delegates to loadUserSettings.
 */
package jp.ne.alravel.sasanqua.view.screen.home

internal suspend fun HomePresenter.observeViewLifecycle17() {
    loadUserSettings()
}
