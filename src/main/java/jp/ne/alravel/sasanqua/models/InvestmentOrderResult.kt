/*
 * Holds one fund order result as an immutable value in which every field is nullable and defaults
 * to null, so a partial result can be built by naming only the known fields. Prices, amounts,
 * dates and the order number are kept as strings, while the classification fields use enums.
 * Because it is Serializable, an instance can be passed wherever Java serialization is required.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.InvestmentDistributionType
import jp.ne.alravel.sasanqua.enums.InvestmentTradeType
import jp.ne.alravel.sasanqua.enums.InvestmentTradingUnitType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.SwitchingType

// 注文結果
data class InvestmentOrderResult(
    // 基準価額
    val basePrice: String? = null,
    // ファンドコード
    val code: String? = null,
    // 約定日
    val contractDate: String? = null,
    // 預かり区分
    val depositType: DepositType? = null,
    // 分配方針区分
    val investmentDistributionType: InvestmentDistributionType? = null,
    // 売買区分
    val investmentTradeType: InvestmentTradeType? = null,
    // 取引単位区分
    val investmentTradingUnitType: InvestmentTradingUnitType? = null,
    // 取消が可能かどうか
    val isTradeCancelable: Boolean? = null,
    // ファンド名称
    val name: String? = null,
    // 依頼金額/依頼数量
    val orderAmount: String? = null,
    // 注文日時
    val orderDateTime: String? = null,
    // 注文番号
    val orderNo: String? = null,
    // 注文状態
    val orderStatusType: OrderStatusType? = null,
    // 受渡日
    val settlementDate: String? = null,
    // 乗換区分
    val switchingType: SwitchingType? = null,
    // 取引受付日
    val tradeInputDate: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed stream version id that Java serialization checks when reading; if the writer's and
         * reader's ids differ, deserialization fails with InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }
}
