/*
 * Sends a modal event and then dismisses the picker through the optional navigator. close sends
 * Unit while selectSortType sends the chosen type, so a listener can tell a cancel from a choice.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.refinement.picker

import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesSortType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class TransferableSecuritiesPickerPresenter(
  private val router: Navigator?,
  private val modalEventMixinDelegate: ModalEventMixinDelegate
) {

  fun close() {
    modalEventMixinDelegate.sendModalEvent(Unit)
    router?.dismiss()
  }

  fun selectSortType(sortType: TransferableSecuritiesSortType) {
    modalEventMixinDelegate.sendModalEvent(sortType)
    router?.dismiss()
  }
}
