/*
 * Callable that receives a pair, drops its String, and pushes only the QuickDetailPrice into the
 * view model's observableQuickDetailPrice stream.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection

import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import simplex.laguna.core.rx.onNextOptional

internal class SubscribeDetailAction(private val presenter: SettlementSelectionPresenter) : (Pair<String, QuickDetailPrice>) -> Unit {

    override fun invoke(it: Pair<String, QuickDetailPrice>) {
        presenter.viewModel.viewModel.observableQuickDetailPrice.onNextOptional(it.second)
    }
}
