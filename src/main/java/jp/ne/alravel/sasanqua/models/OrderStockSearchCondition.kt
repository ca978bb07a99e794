package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.OrderStatusType

/**
 * 注文検索条件
 */
data class OrderStockSearchCondition(val orderStatusTypeList: List<OrderStatusType> = emptyList(), val orderStockInfoList: List<OrderStockInfo> = emptyList()) : Serializable {
    /**
     * Both lists default to empty, so a condition built with no arguments reports isDefault() as
     * true.
     */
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
