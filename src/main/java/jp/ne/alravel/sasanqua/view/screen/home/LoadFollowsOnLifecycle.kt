/*
 * Delegates to the presenter's loadFollowsFor, calling it with no arguments.
 */
package jp.ne.alravel.sasanqua.view.screen.home

private suspend fun HomePresenter.loadFollowsOnLifecycle() {
    loadFollowsFor()
}
