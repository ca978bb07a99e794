/*
 * Passes straight through to tradingRegulationRequest, suspending the caller until that call
 * completes.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

private suspend inline fun DeliverySelectionPresenter.requestTradingRegulationForOrder() {
        tradingRegulationRequest()
}
