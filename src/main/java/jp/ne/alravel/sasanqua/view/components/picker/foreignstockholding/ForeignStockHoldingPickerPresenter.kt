/*
 * Turns picker taps into a modal event and then dismisses the router. select sends the chosen sort
 * type, while close sends Unit so the listener can tell a cancel from a choice.
 */
package jp.ne.alravel.sasanqua.view.components.picker.foreignstockholding

import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class ForeignStockHoldingPickerPresenter(private val router: Navigator?,
                               private val modalEventMixinDelegate: ModalEventMixinDelegate) {
    fun select(sortType: ForeignStockHoldingSortType) {
        modalEventMixinDelegate.sendModalEvent(sortType)
        router?.dismiss()
    }

    fun close() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        router?.dismiss()
    }
}
