/*
 * Drives the price alert refinement screen by reading and writing the selection held in
 * PriceAlertRefinementViewModel. applyResults loads the candidate stock list and the active
 * condition into the view model. openSelectModal then hands that list and the currently selected
 * codes to a full-screen selection modal. clearSelection resets the selection to an empty list,
 * and trackListState reports whether any alert filter is in effect.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.PriceAlertSearchCondition
import jp.ne.alravel.sasanqua.models.PriceAlertStockInfo
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

class PriceAlertRefinementPresenter (
    override val kodein: Kodein,
    private val vm: PriceAlertRefinementViewModel,
    private val router: Navigator?,
) : KodeinAware {
    private val trackingUtil: TrackingUtil by instance()

    fun trackListState() {
        // When the selection holds no list, tracking is skipped. An empty list is still tracked,
        // with the flag false.
        val selection = vm.selectionSubject.requireValue().value ?: return
        trackingUtil.trackEventWhenReady(
            TrackingEvent.searchRegisteredAlert(selection.isNotEmpty()),
        )
    }

    fun applyResults(
        list: List<PriceAlertStockInfo>,
        currentSearchCondition: PriceAlertSearchCondition,
    ) {
        vm.setStockInfos(list)
        vm.applySearchCondition(currentSearchCondition)
    }

    fun openSelectModal(callbackId: String) {
        val selection = vm.selectionSubject.requireValue().value
        router?.showModal(
            path = "modal/refinement_price_alert_select",
            param = mapOf(
                "refinementList" to vm.stockInfos,
                "modalEventAware:callbackId" to callbackId,
                "selectedCodeSet" to (selection?.map { it.code } ?: emptyList()).toSet()
            ),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
        )
    }

    fun clearSelection() {
        vm.selectionSubject.onNextOptional(emptyList<PriceAlertStockInfo>())
    }
}
