/*
 * Delegates to the presenter's loadCurrentDateTimeFor, passing true as its only argument.
 */
package jp.ne.alravel.sasanqua.view.screen.home

private suspend fun HomePresenter.loadCurrentDateTimeDeferred() {
    loadCurrentDateTimeFor(true)
}
