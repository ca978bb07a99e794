/*
 * Request parameters for placing the delivery order. They repeat the confirmation fields and add
 * the duplicate-request token and the trading PIN. Both additions are required, although the token
 * is nullable in DeliveryOrderConfirmResult, so the caller must supply a non-null value.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType

data class DeliveryOrderParam(
    /** 預り区分 */
    val depositType: DepositType,

    /** 二重リクエストチェック用トークン */
    val doubleRequestToken: String,

    /** 市場区分 */
    val marketType: ExchangeType,

    /** 注文金額 */
    val orderAmount: String,

    /** 選択ポジ番 */
    val selectedPositionId: String? = null,

    /** 取引暗証番号 */
    val tradePin: String,
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and returns a new instance with fixed sample values in every field,
 * including the token and PIN.
 */
fun DeliveryOrderParam.makeMockInstance(): DeliveryOrderParam =
    DeliveryOrderParam(
        depositType = DepositType.GENERAL,
        doubleRequestToken = "aaa",
        marketType = ExchangeType.TSE,
        orderAmount = "100",
        selectedPositionId = "01",
        tradePin = "b1111111",
    )
