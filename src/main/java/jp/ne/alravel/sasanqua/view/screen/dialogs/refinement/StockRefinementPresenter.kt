/*
 * Presenter for the stock refinement dialog, working on a shared CyveTraRefinementState.
 * updateRefinementState loads choices and the current condition into that state. The open methods
 * read the current selections from the state's subjects and pass them, with a callback id, to a
 * full-screen modal route. clearSelections resets both subjects to empty lists. fireRefinedEvent
 * reads the same subjects and sends a tracking event describing what is selected. Each navigation
 * call is skipped silently when router is null.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement

import android.content.Context
import app.util.getLocalizedName
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.models.CyveTraRefinementCondition
import jp.ne.alravel.sasanqua.models.RefinementStockInfo
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import jp.ne.alravel.sasanqua.view.utils.refined

class StockRefinementPresenter constructor(override val kodein: Kodein,
                                           private val vm: CyveTraRefinementState,
                                           private val router: Navigator?) : KodeinAware {

    /**
     * Resolved lazily from the kodein container on first use.
     */
    private val trackingUtil: TrackingUtil by instance()

    /**
     * Selections are set before the condition, so the condition is applied after the choice lists
     * are in place.
     */
    fun updateRefinementState(depositTypeList: List<DepositType>, list: List<RefinementStockInfo>, currentSearchCondition: CyveTraRefinementCondition) {
        vm.setSelections(
                depositTypeList = depositTypeList,
                list = list
        )
        vm.setCondition(currentSearchCondition)
    }

    /**
     * 口座種別選択画面を開く
     */
    fun openDepositTypeSelect(callbackId: String) {
        // A null wrapped list becomes empty, so the modal always receives a set, possibly empty,
        // of selected deposit types.
        val depositTypeList = vm.depositTypeSubject.requireValue().value.orEmpty()
        router?.showModal(
                path = "modal/deposit_type_select",
                param = mapOf(
                        "depositTypeList" to vm.depositTypes,
                        "selectedDepositTypeList" to depositTypeList.toSet(),
                        "modalEventAware:callbackId" to callbackId
                ),
                modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * 絞込先選択画面を開く
     */
    fun openRefinementSelect(callbackId: String) {
        // Passes only stock codes as the selected set, while the full candidate list goes under a
        // separate key.
        val selectedCodeList = vm.stockInfoSubject.requireValue().value?.map { it.code }.orEmpty()
        router?.showModal(
                path = "modal/refinement_select",
                param = mapOf(
                        "refinementListKey" to vm.stockInfoList,
                        "selectedCodeSetKey" to selectedCodeList.toSet(),
                        "modalEventAware:callbackId" to callbackId
                ),
                modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * 絞り込み条件クリア
     */
    fun clearSelections() {
        // Stock info is cleared first, then deposit types. Each emission reaches its subject's own
        // observers separately.
        vm.stockInfoSubject.onNextOptional(emptyList())
        vm.depositTypeSubject.onNextOptional(emptyList())
    }

    /**
     * 絞込検索実現イベントを送信する
     */
    fun fireRefinedEvent(context: Context) {
        // When no stock info list is set, the method returns and no event is sent. An empty list
        // still sends an event, with isFinancialOrderSelected set to false.
        val stockInfoList = vm.stockInfoSubject.requireValue().value ?: return
        val depositTypeList = vm.depositTypeSubject.requireValue().value
        // Sorts by enum declaration order before joining, so selecting types with ordinals 2 then
        // 0 yields the ordinal 0 name first. A null list gives an empty label.
        val depositTypeLabel = depositTypeList
                ?.sortedWith(DepositTypeComparator())
                ?.joinToString(context.getString(R.string.common_slash)) { it.getLocalizedName(context) }.orEmpty()
        trackingUtil.trackEventWhenReady(
                TrackingEvent.refined(
                        isFinancialOrderSelected = stockInfoList.isNotEmpty(),
                        depositTypeList = depositTypeLabel
                )
        )
    }

    /**
     * 口座種別の並び順制御用
     */
    class DepositTypeComparator : Comparator<DepositType> {
        /**
         * Orders deposit types by their enum ordinals, so the enum's declaration order defines the
         * label order.
         */
        override fun compare(o1: DepositType, o2: DepositType): Int {
            val ordinal1 = o1.ordinal
            val ordinal2 = o2.ordinal
            return compareValues(ordinal1, ordinal2)
        }
    }
}
