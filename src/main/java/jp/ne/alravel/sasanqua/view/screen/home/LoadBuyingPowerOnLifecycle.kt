/*
 * Delegates to loadBuyingPowerFor with no arguments, where the deferred variant passes true.
 */
package jp.ne.alravel.sasanqua.view.screen.home

private suspend fun HomePresenter.loadBuyingPowerOnLifecycle() {
    loadBuyingPowerFor()
}
