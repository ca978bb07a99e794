/*
 * Immutable, serializable request parameters for cancelling an order. As a data class it gets
 * value-based equals, hashCode and copy.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * Only generalContractType may be null, and it defaults to null. orderAmount is held as text
 * rather than as a number.
 */
data class CancelReceiptAndDeliveryOrderParam(
    /* 銘柄コード */
    val code: String,
    /* 預託区分コード */
    val deliveryType: DeliveryType,
    /* 二重取引防止トークン */
    val doubleRequestToken: String,
    /* 弁済期類型コード */
    val generalContractType: GeneralContractType? = null,
    /* 市場区分コード */
    val marketType: ExchangeType,
    /* 取消注文数量 */
    val orderAmount: String,
    /* 建玉注文番号 */
    val receivedOrderNo: String,
    /* 取引暗証番号 */
    val tradePin: String,
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }

}
