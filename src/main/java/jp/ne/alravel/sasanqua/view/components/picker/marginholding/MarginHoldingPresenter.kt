/*
 * Turns picker actions into a modal event followed by dismissal. dismissWithResult sends Unit as a
 * no-choice result, and select sends the chosen sort type. When the router is null, the event is
 * still sent but nothing is dismissed.
 */
package jp.ne.alravel.sasanqua.view.components.picker.marginholding

import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class MarginHoldingPresenter(
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) {
    fun dismissWithResult() {
        this.modalEventMixinDelegate.sendModalEvent(Unit)
        this.router?.dismiss()
    }

    fun select(marginSortType: MarginSortType) {
        this.modalEventMixinDelegate.sendModalEvent(marginSortType)
        this.router?.dismiss()
    }
}
