/*
 * Drives the foreign-stock holding refinement dialog. initialize loads the candidate holdings and
 * the current search condition into the refinement view model, whose subject then holds the
 * selected holdings. The other methods read or write that subject: to report whether anything is
 * selected, to empty it, or to pass the selected codes to a select modal. initialize always emits
 * into the subject, so calls made after it find a value to read.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingInfo
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingSearchCondition
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import jp.ne.alravel.sasanqua.view.utils.foreignStockRefinement

class ForeignStockHoldingPresenter(
    override val kodein: Kodein,
    private val vm: ForeignStockHoldingRefinementViewModel,
    private val router: Navigator?
) : KodeinAware {

    private val trackingUtil: TrackingUtil by instance<TrackingUtil>()

    fun trackSelection() {
        // The flag is true only when the current selection is non-null and non-empty; after
        // clearSelection it reports false.
        val isSelected = !vm.selectedHoldings().currentOptionalValue().isNullOrEmpty()
        trackingUtil.trackEventWhenReady(TrackingEvent.foreignStockRefinement(isSelected))
    }

    fun clearSelection() {
        // Emits an empty list rather than an absent value, so readers see zero selected holdings.
        vm.selectedHoldings().onNextOptional(emptyList())
    }

    fun openForeignStockSelect(callbackId: String) {
        // A null value inside the optional falls back to an empty list; holdings with codes A and
        // B give the set {A, B} below.
        val selectedCodes = vm.selectedHoldings().requireValue().value?.map { it.code } ?: emptyList()
        // Nothing is shown when router is null; the callback id is forwarded alongside the
        // candidate list and selected codes.
        router?.showModal(
                "modal/foreign_stock_select",
                mapOf(
                        "refinementList" to vm.refinements(),
                        "selectedCodeSet" to selectedCodes.toSet(),
                        "modalEventAware:callbackId" to callbackId
                ),
                ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun initialize(list: List<ForeignStockHoldingInfo>, currentSearchCondition: ForeignStockHoldingSearchCondition) {
        vm.setRefinements(list)
        vm.setSearchCondition(currentSearchCondition)
    }
}
