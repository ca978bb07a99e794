/*
 * Drives the action-picker modal. selectCell stores the chosen holding in the view model's
 * optional subject. Each button handler reads it back, wraps it in the matching InvestmentAction
 * and passes it to presentAction, which sends it as a payload modal event and closes the modal.
 * selectCell must run before any click, or clicks do nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.domesticinvestmentorder.action

import android.content.Context
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.InvestmentHoldingCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator

class SelectDomesticInvestmentActionModalPresenter(
        private val viewModel: SelectDomesticInvestmentActionModalViewModel,
        private val router: Navigator?,
        private val modalEventDelegate: ModalEventMixinDelegate,
        override val kodein: Kodein
) : KodeinAware {
    private val applicationContext: Context by instance()

    private fun presentAction(action: InvestmentAction) {
        val modalState = ProjectSemiModalFragment.ModalState.PayloadState(action)
        modalEventDelegate.sendModalEvent(modalState)
        // With no router, the event is still sent but the modal stays open.
        router?.dismiss()
    }

    fun selectCell(cellModel: InvestmentHoldingCellModel) {
        viewModel.cellModel.onNextOptional(cellModel)
    }

    fun onBuyClicked() {
        // An empty subject means no holding was selected, so the click is ignored.
        viewModel.cellModel.currentOptionalValue()?.let { presentAction(InvestmentAction.BuyAction(it)) }
    }

    fun onSellClicked() {
        viewModel.cellModel.currentOptionalValue()?.let { presentAction(InvestmentAction.SellAction(it)) }
    }

    fun onSwitchClicked() {
        viewModel.cellModel.currentOptionalValue()?.let { presentAction(InvestmentAction.SwitchAction(it)) }
    }
}
