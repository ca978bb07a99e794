/*
 * Describes an order-list filter as a list of order statuses and a list of stocks, both empty by
 * default. Four extension functions turn it into predicates for domestic investment, domestic
 * margin, domestic stock and foreign order rows. Each returns an empty list when no condition is
 * set, otherwise a single predicate. That predicate treats an empty list as no restriction on that
 * dimension and otherwise requires membership, combining both with AND.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DomesticOrderItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment.DomesticInvestmentOrderItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.ForeignOrderInquiryCellModel

/**
 * 注文検索条件
 */
data class OrderStockSearchCondition(val orderStatusTypeList: List<OrderStatusType> = emptyList(), val orderStockInfoList: List<OrderStockInfo> = emptyList()) : Serializable {
    companion object {
        /** Keyのprefix文字列 */
        const val STORE_KEY_PREFIX = "DomesticOrderStockSearchCondition"
    }

    /**
     * デフォルト条件か否か
     *
     * @return デフォルト条件でtrue
     */
    fun isDefault(): Boolean = orderStatusTypeList.isEmpty() && orderStockInfoList.isEmpty()
}

/**
 * Example: statuses [S] with no stocks admits a row with code "1234" and status S, but rejects any
 * row whose status or code is null. Under the default condition there is no predicate, so such
 * null rows are not excluded.
 */
fun OrderStockSearchCondition.getDomesticInvestmentRefinementCondition(): List<(DomesticInvestmentOrderItem) -> Boolean> {
    if (isDefault()) return listOf()
    return listOf({ cellModel: DomesticInvestmentOrderItem ->
        val code = cellModel.investmentOrder.code
        val orderStatusType = cellModel.investmentOrder.orderStatusType
        // Stock matching compares codes only; the list of codes is rebuilt by map for each row
        // tested.
        code != null && orderStatusType != null &&
                (orderStatusTypeList.isEmpty() || orderStatusType in orderStatusTypeList) &&
                (orderStockInfoList.isEmpty() || code in orderStockInfoList.map { it.code })
    })
}

/**
 * Same as the domestic stock version, including the row type and the stockOrderState fields it
 * reads, so both produce equivalent predicates.
 */
fun OrderStockSearchCondition.getDomesticMarginRefinementCondition(): List<(DomesticOrderItem) -> Boolean> {
    if (isDefault()) return listOf()
    return listOf({ cellModel: DomesticOrderItem ->
        val code = cellModel.stockOrderState.code
        val orderStatusType = cellModel.stockOrderState.orderStatusType
        code != null && orderStatusType != null &&
                (orderStatusTypeList.isEmpty() || orderStatusType in orderStatusTypeList) &&
                (orderStockInfoList.isEmpty() || code in orderStockInfoList.map { it.code })
    })
}

fun OrderStockSearchCondition.getDomesticStockRefinementCondition(): List<(DomesticOrderItem) -> Boolean> {
    if (isDefault()) return listOf()
    return listOf({ cellModel: DomesticOrderItem ->
        val code = cellModel.stockOrderState.code
        val orderStatusType = cellModel.stockOrderState.orderStatusType
        code != null && orderStatusType != null &&
                (orderStatusTypeList.isEmpty() || orderStatusType in orderStatusTypeList) &&
                (orderStockInfoList.isEmpty() || code in orderStockInfoList.map { it.code })
    })
}

/**
 * Reads code and status from the row's data and applies the same rules as the domestic versions.
 */
fun OrderStockSearchCondition.getForeignStockRefinementCondition(): List<(ForeignOrderInquiryCellModel) -> Boolean> {
    if (isDefault()) return listOf()
    return listOf({ cellModel: ForeignOrderInquiryCellModel ->
        val code = cellModel.data.code
        val orderStatusType = cellModel.data.orderStatusType
        code != null && orderStatusType != null &&
                (orderStatusTypeList.isEmpty() || orderStatusType in orderStatusTypeList) &&
                (orderStockInfoList.isEmpty() || code in orderStockInfoList.map { it.code })
    })
}
