/*
 * Delegates to the presenter's loadCurrentAssetFor, passing true as its only argument.
 */
package jp.ne.alravel.sasanqua.view.screen.home

private suspend fun HomePresenter.loadCurrentAssetDeferred() {
    loadCurrentAssetFor(true)
}
