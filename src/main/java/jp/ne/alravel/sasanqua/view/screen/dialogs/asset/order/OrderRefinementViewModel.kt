/*
 * Holds the refinement dialog's selected order statuses and selected stocks as subjects, and the
 * full candidate lists as plain properties. It merges the two selections into one stream of search
 * conditions. The presenter pushes selections into the subjects, and searchConditions re-emits
 * whenever either selection changes.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.models.OrderStockInfo
import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createSubject

@RxStateful
class OrderRefinementViewModel {
    @RxState
    val statusTypesSubject = createSubject<List<OrderStatusType>>()

    @RxState
    val orderStockSelectList = createSubject<List<OrderStockInfo>>()

    /**
     * combineLatest emits nothing until both subjects have emitted at least once, then emits a new
     * condition on every later emission of either one.
     */
    val searchConditions = Observable.combineLatest(
        statusTypesSubject,
        orderStockSelectList,
        SearchConditionCombiner()
    )

    @RxState
    var statusTypeList: List<OrderStatusType> = listOf()

    @RxState
    var stockInfoList: List<OrderStockInfo> = listOf()

    private class SearchConditionCombiner :
        BiFunction<List<OrderStatusType>, List<OrderStockInfo>, OrderStockSearchCondition> {

        override fun apply(
            t1: List<OrderStatusType>,
            t2: List<OrderStockInfo>
        ): OrderStockSearchCondition {
            return OrderStockSearchCondition(t1, t2)
        }
    }
}
