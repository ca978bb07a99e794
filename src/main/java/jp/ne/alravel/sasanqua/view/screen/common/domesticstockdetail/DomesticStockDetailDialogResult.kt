/*
 * Waits for the user's choice in a simple dialog. On OK, it reads a rule GUID from the dialog's
 * payload and asks the screen's presenter to request regulations and open a modal, passing a fixed
 * loading key string.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import app.dialog.SimpleDialogFragment
import jp.ne.alravel.sasanqua.service.requestRegulationsAndOpenModal
import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.ui.common.DialogActionType

internal class DomesticStockDetailDialogResult(
    private val deferredActionType: CompletableDeferred<DialogActionType>,
    private val dialogFragment: SimpleDialogFragment,
    private val fragment: DomesticStockDetailFragment,
) {
    suspend fun handle() {
        when (deferredActionType.await()) {
            DialogActionType.OK -> {
                // If the payload is missing or is not a String, handling ends silently without
                // calling the presenter.
                val orderRuleGuid = dialogFragment.payload as? String ?: return
                val presenter = fragment.presenter

                presenter.requestRegulationsAndOpenModal(orderRuleGuid, "DomesticStockDetailPresenter:loadingTradeRegulationKey")
            }
            else -> {} // nop
        }
    }
}
