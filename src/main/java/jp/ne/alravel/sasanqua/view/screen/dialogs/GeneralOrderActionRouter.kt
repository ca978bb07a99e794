/*
 * Turns a tapped order choice into a modal event and then closes the dialog. Each handler sends
 * its action type first and dismisses second; with no navigator the event is still sent but
 * nothing is dismissed.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class GeneralOrderActionRouter(private val router: Navigator?,
                               private val modalDelegate: ModalEventMixinDelegate) {
    fun onBuy() {
        modalDelegate.sendModalEvent(GeneralOrderAction.ActionType.ORDER_BUY)
        router?.dismiss()
    }

    fun onMarginOpenBuy() {
        modalDelegate.sendModalEvent(GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_BUY)
        router?.dismiss()
    }

    fun onMarginOpenSell() {
        modalDelegate.sendModalEvent(GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_SELL)
        router?.dismiss()
    }

    fun onSell() {
        modalDelegate.sendModalEvent(GeneralOrderAction.ActionType.ORDER_SELL)
        router?.dismiss()
    }
}
