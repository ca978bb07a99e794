/*
 * Suspends until the presenter's deliveryPositionRequest returns, and adds no other logic.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

private suspend inline fun DeliverySelectionPresenter.requestDeliveryPosition() {
        deliveryPositionRequest()
}
