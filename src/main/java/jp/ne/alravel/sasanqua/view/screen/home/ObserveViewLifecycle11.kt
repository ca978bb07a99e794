/*
 * Suspend extension on HomePresenter that only delegates to loadCustomer.
 */
package jp.ne.alravel.sasanqua.view.screen.home

internal suspend fun HomePresenter.observeViewLifecycle11() {
    loadCustomer()
}
