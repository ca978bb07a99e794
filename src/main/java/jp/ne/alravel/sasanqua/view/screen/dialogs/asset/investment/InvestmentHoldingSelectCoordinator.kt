/*
 * Keeps the holding-selection dialog's selection in step with its view model, the analytics
 * tracker and the modal router. restoreSelection fills the view model's stock list and selection
 * from a saved condition. presentSelectModal reads both back to build the modal's arguments.
 * trackSelectionEvent reports whether the current selection narrows the search, and clearSelection
 * resets the selection to an empty list.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.InvestmentHoldingSearchCondition
import jp.ne.alravel.sasanqua.models.InvestmentHoldingStockInfo
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import jp.ne.alravel.sasanqua.view.utils.selectionEvent

class InvestmentHoldingSelectCoordinator(
    override val kodein: Kodein,
    private val vm: InvestmentHoldingSelectViewModel,
    private val router: Navigator?
): KodeinAware {

    private val trackingUtil by instance<TrackingUtil>()

    fun trackSelectionEvent() {
        // True unless the condition built from the current selection reports itself as default.
        val refinementState = !vm.createSearchCondition().isDefault()
        trackingUtil.trackEvent(TrackingEvent.selectionEvent(refinementState))
    }

    fun restoreSelection(list: List<InvestmentHoldingStockInfo>, currentSearchCondition: InvestmentHoldingSearchCondition) {
        vm.stockList = list
        vm.publishSearchCondition(currentSearchCondition)
    }

    fun presentSelectModal(callbackId: String) {
        // Uses the names of the selected stocks, or an empty set when the optional holds no list.
        val selectedNames = vm.selectionSubject.requireValue().value?.map { it.name } ?: emptyList()
        // With no router, no modal is shown.
        router?.showModal(
            "modal/investment_selct",
            mapOf(
                "refinementList" to vm.stockList,
                "modalEventAware:callbackId" to callbackId,
                "selectedCodeSet" to selectedNames.toSet()
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun clearSelection() {
        // Publishes an empty list rather than clearing the optional, so later reads see an empty
        // selection.
        vm.selectionSubject.onNextOptional(emptyList())
    }
}
