/*
 * Callback for pairs of a String and a QuickDetailPrice: it ignores the String and pushes the
 * price to the view model's observableQuickDetailPrice through onNextOptional.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection

import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import simplex.laguna.core.rx.onNextOptional

private class ReceiptSelectionSubscribeDetail(
    private val presenter: ReceiptSelectionPresenter
) : (Pair<String, QuickDetailPrice>) -> Unit {
    override fun invoke(it: Pair<String, QuickDetailPrice>) {
        presenter.viewModel.viewModel.observableQuickDetailPrice.onNextOptional(it.second)
    }
}
