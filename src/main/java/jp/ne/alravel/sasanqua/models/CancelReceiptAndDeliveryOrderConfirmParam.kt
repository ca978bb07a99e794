package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * @property code 銘柄コード
 * (必須)
 * @property deliveryType 受渡区分
 * (必須)
 * @property generalContractType 一般信用区分
 * @property marketType 市場コード
 * (必須)
 * @property orderAmount 注文あたりの株数
 * (必須)
 * @property receivedOrderNo 受注番号
 * (必須)
 */
data class CancelReceiptAndDeliveryOrderConfirmParam(
        val code: String,
        val deliveryType: DeliveryType,
        val generalContractType: GeneralContractType? = null,
        val marketType: ExchangeType,
        val orderAmount: String,
        val receivedOrderNo: String
) : Serializable {
    /**
     * Changing this value makes instances serialized earlier fail with InvalidClassException. Only
     * generalContractType may be omitted; the other fields are required, matching the (必須) tags.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
