/*
 * Mutable order record with sixteen nullable properties, all null until set, so a blank instance
 * can be created and filled in later. copyTo overwrites every property of a target instance with
 * this one's values, nulls included, so the target ends up a mirror of the source rather than a
 * merge of the two. The copy shares the referenced Date and FixedFractionDecimal objects instead
 * of cloning them.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.InvestmentDistributionType
import jp.ne.alravel.sasanqua.enums.InvestmentTradeType
import jp.ne.alravel.sasanqua.enums.InvestmentTradingUnitType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.SwitchingType
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

class InvestmentOrder(
        /** 基準価額  */
        var basePrice: FixedFractionDecimal? = null,
        /** コード  */
        var code: String? = null,
        /** 約定日  */
        var contractDate: Date? = null,
        /** 入出金タイプ  */
        var depositType: DepositType? = null,
        /** 分配金受取方法種別  */
        var investmentDistributionType: InvestmentDistributionType? = null,
        /** 売買区分  */
        var investmentTradeType: InvestmentTradeType? = null,
        /** 売買単位タイプ  */
        var investmentTradingUnitType: InvestmentTradingUnitType? = null,
        /** 取消可否  */
        var isTradeCancelable: Boolean? = null,
        /** 銘柄名  */
        var name: String? = null,
        /** 注文金額  */
        var orderAmount: FixedFractionDecimal? = null,
        /** 注文日時  */
        var orderDateTime: Date? = null,
        /** 注文番号  */
        var orderNo: String? = null,
        /** 注文ステータスタイプ  */
        var orderStatusType: OrderStatusType? = null,
        /** 受渡日  */
        var settlementDate: Date? = null,
        /** スイッチングタイプ  */
        var switchingType: SwitchingType? = null,
        /** 取引入力年月日  */
        var tradeInputDate: Date? = null
) : Model, Copyable<InvestmentOrder> {

    /**
     * Since Date is mutable, changing a shared date through either instance shows in both. A newly
     * added property needs its own assignment here, or copies silently keep the target's old
     * value.
     */
    override fun copyTo(model: InvestmentOrder) {
        model.basePrice = basePrice
        model.code = code
        model.contractDate = contractDate
        model.depositType = depositType
        model.investmentDistributionType = investmentDistributionType
        model.investmentTradeType = investmentTradeType
        model.investmentTradingUnitType = investmentTradingUnitType
        model.isTradeCancelable = isTradeCancelable
        model.name = name
        model.orderAmount = orderAmount
        model.orderDateTime = orderDateTime
        model.orderNo = orderNo
        model.orderStatusType = orderStatusType
        model.settlementDate = settlementDate
        model.switchingType = switchingType
        model.tradeInputDate = tradeInputDate
    }

    companion object {
        /**
         * Fixed serialization version number: if instances are serialized, changing it makes
         * previously stored data unreadable.
         */
        private const val serialVersionUID: Long = 1L
    }
}
