/*
 * Turns picker actions into a modal event followed by dismissal: close sends Unit, selectSortType
 * sends the chosen type, and each then dismisses through the router when one is present.
 */
package jp.ne.alravel.sasanqua.view.components.picker.investmentholding

import jp.ne.alravel.sasanqua.enums.InvestmentSortType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class InvestmentHoldingPresenter(
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate) {

    fun close() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        router?.dismiss()
    }

    fun selectSortType(investmentSortType: InvestmentSortType) {
        modalEventMixinDelegate.sendModalEvent(investmentSortType)
        router?.dismiss()
    }

}
