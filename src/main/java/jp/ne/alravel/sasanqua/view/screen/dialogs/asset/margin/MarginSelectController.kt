/*
 * Keeps the margin-holding refinement dialog's conditions in MarginSelectState and acts on them.
 * It restores them from a candidate stock list, a saved condition and a holding type. It can clear
 * them, report the chosen refinement to tracking, and open the stock-selection modal with the
 * current picks. restoreState fills stockList, which openSelectModal passes to the modal as its
 * candidates. Until restoreState sets a holding type, trackSelection reports nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin

import android.content.Context
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import jp.ne.alravel.sasanqua.view.utils.refineMarginHoldingList
import jp.ne.alravel.sasanqua.view.utils.refineMarginHoldingSummary

class MarginSelectController(
    override val kodein: Kodein,
    private val viewModel: MarginSelectState,
    private val router: Navigator?
) : KodeinAware {
    /**
     * Resolved lazily from kodein through the property delegate on first use, so the container
     * must bind a TrackingUtil by then.
     */
    private val trackingUtil: TrackingUtil by instance()

    fun trackSelection(context: Context) {
        // With no holding type yet (for example before restoreState runs), nothing is tracked.
        val holdingType = viewModel.holdingTypeSubject.currentOptionalValue() ?: return

        // Both a null and an empty stock list count as no selection, so hasSelection is true only
        // when at least one stock is picked.
        val hasSelection = !viewModel.stockListSubject.currentOptionalValue().isNullOrEmpty()
        // A null long/short type means no filter, and is reported with the same fixed fallback
        // label used for the contract type below.
        val longShortType = viewModel.longShortTypeSubject.currentOptionalValue()?.toTrackingLabel(context)
            ?: "すべて"
        val generalContractType = viewModel.generalContractTypeSubject.currentOptionalValue()?.toTrackingLabel(context)
            ?: "すべて"
        // Only the two list and summary holding types send an event; any other type falls into the
        // empty else branch and is ignored.
        when (holdingType) {
            MarginHoldingType.MARGIN_HOLDING_LIST ->
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.refineMarginHoldingList(hasSelection, longShortType, generalContractType)
                )

            MarginHoldingType.MARGIN_HOLDING_SUMMARY ->
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.refineMarginHoldingSummary(hasSelection, longShortType, generalContractType)
                )

            else -> {
            }
        }
    }

    /** 検索条件リセット */
    fun reset() {
        // The stock subject gets an empty list rather than null. The holding type is left as is,
        // so tracking still works after a reset.
        viewModel.stockListSubject.onNextOptional(listOf())
        viewModel.longShortTypeSubject.onNextOptional(null)
        viewModel.generalContractTypeSubject.onNextOptional(null)
    }

    /** 検索条件を復元する */
    fun restoreState(
        list: List<MarginStockInfo>,
        currentSearchCondition: DomesticMarginSearchCondition,
        type: MarginHoldingType?
    ) {
        // The candidate list is stored first, then the saved condition fills the three condition
        // subjects, and the holding type is set last.
        viewModel.updateStockList(list)
        viewModel.applySearchCondition(currentSearchCondition)
        viewModel.holdingTypeSubject.onNextOptional(type)
    }

    /** 銘柄選択モーダルを表示する。 */
    fun openSelectModal(callbackId: String) {
        // 選択済み銘柄を取得
        val selectedCodeSet = viewModel.stockListSubject.requireValue().value?.map { it.code } ?: emptyList()

        // With a null router no modal is shown. The selected codes are turned into a set, so
        // duplicate codes collapse into one entry.
        router?.showModal(
            "modal/margin_select",
            mapOf(
                "refinementList" to viewModel.stockList,
                "modalEventAware:callbackId" to callbackId,
                "selectedCodeSet" to selectedCodeSet.toSet()
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }
}
