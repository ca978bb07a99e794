/*
 * Asks the presenter's view model to refresh the order list whenever a CyveTraType emission
 * arrives.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.enums.CyveTraType

import simplex.laguna.core.rx.RxOptional

internal class HoldingTypeRefreshListener(private val p: AssetOrderInquiryPresenter) : (RxOptional<out CyveTraType>) -> Unit {
    override fun invoke(t: RxOptional<out CyveTraType>) {
        with(p) {
            // The emitted value is never read, so every emission, including an empty one, triggers
            // a refresh.
            viewModel.refreshOrderList()
        }
    }
}
