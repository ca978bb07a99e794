/*
 * Acts as a callback that takes a key and price pair and pushes the price into the presenter's
 * view model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import simplex.laguna.core.rx.onNextOptional

private class DeliverySelectionSubscribeDetailLambda(
    private val presenter: DeliverySelectionPresenter
) : (Pair<String, QuickDetailPrice>) -> Unit {
    override operator fun invoke(it: Pair<String, QuickDetailPrice>) {
        // The String half of the pair is ignored, so only the QuickDetailPrice reaches
        // observableQuickDetailPrice.
        presenter.accessViewModel().viewModel.observableQuickDetailPrice.onNextOptional(it.second)
    }
}
