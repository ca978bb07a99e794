/*
 * Delegates to the presenter's loadBuyingPowerFor, passing true as its only argument.
 */
package jp.ne.alravel.sasanqua.view.screen.home

private suspend fun HomePresenter.loadBuyingPowerDeferred() {
    loadBuyingPowerFor(true)
}
