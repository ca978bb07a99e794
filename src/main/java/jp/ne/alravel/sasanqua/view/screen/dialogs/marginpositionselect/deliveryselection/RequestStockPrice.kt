/*
 * Suspends until the presenter's stockPriceRequest returns, and adds no other logic.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

private suspend inline fun DeliverySelectionPresenter.requestStockPrice() {
        stockPriceRequest()
}
