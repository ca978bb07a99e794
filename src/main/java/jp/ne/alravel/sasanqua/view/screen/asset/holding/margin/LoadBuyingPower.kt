/*
 * Suspending extension on MarginHoldingPresenter that only forwards to callLoadBuyingPower.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

suspend fun MarginHoldingPresenter.loadBuyingPower() {
    callLoadBuyingPower()
}
