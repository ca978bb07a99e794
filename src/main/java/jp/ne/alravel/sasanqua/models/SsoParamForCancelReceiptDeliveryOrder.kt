/*
 * Holds the details of a cancel request for an order as an immutable, serializable data class.
 * Every property is nullable and defaults to null, so callers can set only the fields they need by
 * name. The quantity is a Long while the order numbers and the code are Strings.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * 個別信用現引現渡注文キャンセルの注文情報 用データモデル。
 *
 *       注意、変数型(String/Number)に注意すること
 *
 */
data class SsoParamForCancelReceiptDeliveryOrder(
        //売 or 買
        val buySellType: BuySellType? = null,
        //銘柄コード
        val code : String? = null,
        //現引 or 現渡
        val deliveryType : DeliveryType? = null,
        //市場
        val exchangeType : ExchangeType? = null,
        //一般 or 制度
        val generalContractType : GeneralContractType? = null,
        //数量
        val orderAmount: Long?  = null,
        //注文番号
        val orderNo : String? = null,
        //受付注文番号
        val receivedOrderNo : String? = null
) : Serializable {

    /**
     * The const value here compiles to a static field on the outer class, which Java serialization
     * reads as the class version stamp.
     */
    companion object {
        /**
         * Changing this value makes bytes serialized under the old value fail to deserialize with
         * InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }

}
