/*
 * Passes straight through to stockPriceRequest, suspending the caller until that call completes.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

private suspend inline fun DeliverySelectionPresenter.requestStockPriceDeferred() {
        stockPriceRequest()
}
