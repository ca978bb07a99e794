/*
 * Delegates to the presenter's loadFavoritesFor, calling it with no arguments.
 */
package jp.ne.alravel.sasanqua.view.screen.home

private suspend fun HomePresenter.loadFavoritesOnLifecycle() {
    loadFavoritesFor()
}
