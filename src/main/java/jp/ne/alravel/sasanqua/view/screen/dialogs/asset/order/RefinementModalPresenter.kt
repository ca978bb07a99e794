/*
 * Drives the order refinement dialog by writing into OrderRefinementViewModel and opening the
 * selection modals through the router. applySearchCondition seeds the candidate lists and the
 * current selections; without it, the modals receive the empty default lists. The select methods
 * take the modal results and push them into the subjects. When router is null, both open methods
 * do nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order

import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.models.OrderStockInfo
import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

class RefinementModalPresenter(
    private val vm: OrderRefinementViewModel,
    private val router: Navigator?,
    override val kodein: Kodein
) : KodeinAware {
    /**
     * Emitting empty lists resets both labels to the not-selected text and emits a condition built
     * from two empty lists.
     */
    fun clearSelections() {
        vm.statusTypesSubject.onNext(emptyList())
        vm.orderStockSelectList.onNext(emptyList())
    }

    fun applySearchCondition(
        orderStockInfoList: List<OrderStockInfo>,
        orderStatusTypeList: List<OrderStatusType>,
        selectedSearchCondition: OrderStockSearchCondition,
    ) {
        // The candidate lists are set before the subjects emit, so subscribers reacting to the new
        // selections already see the matching candidates.
        vm.statusTypeList = orderStatusTypeList
        vm.stockInfoList = orderStockInfoList
        vm.statusTypesSubject.onNext(selectedSearchCondition.orderStatusTypeList)
        vm.orderStockSelectList.onNext(selectedSearchCondition.orderStockInfoList)
    }

    fun openStatusRefinement(modalEventId: String) {
        router?.showModal(
            path = "modal/order_status_refinement_select",
            params = mapOf(
                "modalEventAware:callbackId" to modalEventId,
                "selectedStatusList" to vm.statusTypesSubject.evaluateValue(),
                "holdingStatusList" to vm.statusTypeList,
            ),
            presentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
        )
    }

    fun openStockRefinement(modalEventId: String) {
        router?.showModal(
            path = "modal/order_stock_refinement_select",
            params = mapOf(
                "modalEventAware:callbackId" to modalEventId,
                "selectedCodeSet" to vm.orderStockSelectList.evaluateValue().map { it.code }.toSet(),
                "refinementList" to vm.stockInfoList,
            ),
            presentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
        )
    }

    fun selectStatusTypes(orderStatusType: List<OrderStatusType>) {
        vm.statusTypesSubject.onNext(orderStatusType)
    }

    fun selectStocks(orderStockInfoList: List<OrderStockInfo>) {
        vm.orderStockSelectList.onNext(orderStockInfoList)
    }
}
