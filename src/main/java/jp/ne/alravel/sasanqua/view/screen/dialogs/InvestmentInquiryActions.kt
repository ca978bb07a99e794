/*
 * Stores the chosen investment order card and, when the action is clicked, dispatches it as a
 * modal event. selectCard must run first, because onActionClicked reads the stored card and does
 * nothing when none is set. Offering trades are sent as Offering and every other trade type as
 * Standard, and the dialog is dismissed after the event.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.enums.InvestmentTradeType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment.InvestmentOrderHolder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator

class SelectDomesticInvestmentInquiryActionModalPresenter(private val viewModel: SelectDomesticInvestmentInquiryActionModalViewModel,
                               private val router: Navigator?,
                               private val modalDelegate: ModalEventMixinDelegate) {
    /**
     * Sends the event before dismissing; with a null navigator only the event goes out.
     */
    private fun showModal(action: InvestmentInquiryAction) {
        val data = ProjectSemiModalFragment.ModalState.PayloadState(action)
        modalDelegate.sendModalEvent(data)
        router?.dismiss()
    }

    fun selectCard(cardModel: InvestmentOrderHolder) {
        viewModel.cardModel.onNextOptional(cardModel)
    }

    fun onActionClicked() {
        val model = viewModel.cardModel.currentOptionalValue ?: return
        when (model.investmentOrder.investmentTradeType) {
            InvestmentTradeType.OFFERING -> {
                showModal(InvestmentInquiryAction.Offering(model))
            }

            else -> {
                showModal(InvestmentInquiryAction.Standard(model))
            }
        }
    }
}
