/*
 * Presenter that edits the refinement dialog's view model: it clears the selection, restores it
 * from a saved condition, sends a collateral tracking event and opens the margin stock selector
 * modal. All four methods read or write the same view model subjects, so what one method stores is
 * what the others later read. restoreState should run before openMarginStockSelector, because the
 * modal gets both the candidate list it sets and the codes already selected.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.refinement

import android.content.Context
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesForTab
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesRefinementCondition
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.collateralEvent
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

class TransferableSecuritiesRefinementPresenter(
    override val kodein: Kodein,
    private val viewModel: TransferableSecuritiesRefinementViewModel,
    private val router: Navigator?,
) : KodeinAware {
    /**
     * Resolved lazily from the Kodein container through the instance() delegate.
     */
    private val trackingUtil: TrackingUtil by instance()

    fun resetSelection() {
        // An empty list is pushed, not null, so the selection reads as empty; a null collateral
        // type matches the first entry of collateralTypes.
        viewModel.marginStockInfoListSubject.onNextOptional(emptyList())
        viewModel.collateralTypeSubject.onNextOptional(null)
    }

    /**
     * With no stocks and no collateral type, the label falls back to the fixed literal and
     * hasMarginStock is false.
     */
    fun trackRefinement(context: Context) {
        val marginStockInfoList = viewModel.marginStockInfoListSubject.currentOptionalValue()
        val hasMarginStock = marginStockInfoList.isNullOrEmpty().not()
        val collateralType = viewModel.collateralTypeSubject.currentOptionalValue()
        val collateralTypeString = collateralType?.toTrackingLabel(context) ?: "すべて"
        // With no tab set, nothing is tracked, even though the values above were already read.
        val tab = viewModel.tabSubject.currentOptionalValue() ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.collateralEvent(collateralTypeString, hasMarginStock, tab))
    }

    /**
     * The candidate list is stored before the condition, which then sets both selection subjects;
     * the tab goes last.
     */
    fun restoreState(list: List<MarginStockInfo>, currentSearchCondition: TransferableSecuritiesRefinementCondition, tab: TransferableSecuritiesForTab?) {
        viewModel.apply{
            this.marginStockInfoList = list
            applyCondition(currentSearchCondition)
            this.tabSubject.onNextOptional(tab)
        }
    }

    fun openMarginStockSelector(callbackId: String) {
        // If the optional holds no list, the selected codes are empty; turning them into a set
        // drops duplicate codes.
        val selectedCodeList = viewModel.marginStockInfoListSubject.requireValue()
            .value?.map { item -> item.code } ?: emptyList()
        // With no router, no modal is shown.
        router?.showModal(
            url = "modal/margin_select",
            argument = mapOf(
                "refinementList" to viewModel.marginStockInfoList,
                "modalEventAware:callbackId" to callbackId,
                "selectedCodeSet" to selectedCodeList.toSet(),
            ),
            presentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }
}
