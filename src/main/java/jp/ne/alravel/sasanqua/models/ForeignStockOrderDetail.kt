/*
 * Holds the detail of one foreign stock order as a mutable set of nullable properties, each
 * defaulting to null, so an instance can be created empty and filled in later. Prices, rates and
 * several amounts are kept as strings, while charge, tax, settlement price and the yen-converted
 * settlement amount are Long values, so arithmetic across the two groups needs a conversion first.
 * copyTo pushes this instance's state onto another existing instance, making the target mirror the
 * source without replacing the target object.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.AppliedExchangeStatus
import jp.ne.alravel.sasanqua.enums.ContractStatusType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.ForeignStockPaymentMethod
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.TradeType

/**
 * 外国株式注文詳細情報モデルクラスです。
 */
class ForeignStockOrderDetail(
    /** 現地約定手数料 */
    var abroadCharge: String? = null,

    /** 現地約定日付 */
    var abroadContractDate: String? = null,

    /** 現地約定単価 */
    var abroadContractPrice: String? = null,

    /** 現地経費 */
    var abroadExpenses: String? = null,

    /** 現地受渡金額（円換算） */
    var abroadSettlementJpy: Long? = null,

    /** 現地受渡単価 */
    var abroadSettlementPrice: String? = null,

    /** 現地税金 */
    var abroadTax: String? = null,

    /** 適用為替レート */
    var appliedExchange: String? = null,

    /** 適用為替レート為替相場状態 */
    var appliedExchangeStatus: AppliedExchangeStatus? = null,

    /** 平均約定単価 */
    var averageContractPrice: String? = null,

    /** 手数料 */
    var charge: Long? = null,

    /** 銘柄コード */
    var code: String? = null,

    /** 為替レート */
    var confirmedExchange: String? = null,

    /** 約定金額 */
    var contractAmount: String? = null,

    /** 約定日付 */
    var contractDate: String? = null,

    /** 約定ステータス */
    var contractStatus: ContractStatusType? = null,

    /** 現地通貨区分 */
    var currencyTypeLabel: String? = null,

    /** 預り区分 */
    var depositType: DepositType? = null,

    /** 国 */
    var country: String? = null,

    /** 執行条件 */
    var executionType: ExecutionType? = null,

    /** 発注予定日 */
    var expectedOrderDate: String? = null,

    /** 失効日 */
    var expirationDate: String? = null,

    /** 決済通貨区分 */
    var foreignStockPaymentMethod: ForeignStockPaymentMethod? = null,

    /** 注文ステータス遷移情報 */
    var histories: List<ForeignStockOrderStateHistoryResult>? = null,

    /** キャンセル可能か */
    var isCancelEnabled: Boolean? = null,

    /** 本日失効判定 */
    var isTodayExpiring: Boolean? = null,

    /** 銘柄名称 */
    var name: String? = null,

    /** 注文金額 */
    var orderAmount: String? = null,

    /** 注文日 */
    var orderDate: String? = null,

    /** 注文番号 */
    var orderNo: String? = null,

    /** 注文単価 */
    var orderPrice: String? = null,

    /** 注文ステータス */
    var orderStatusType: OrderStatusType? = null,

    /** 受渡日／決済日 */
    var settlementDate: String? = null,

    /** 受渡金額 */
    var settlementPrice: Long? = null,

    /** 税金 */
    var tax: Long? = null,

    /** ティッカー */
    var ticker: String? = null,

    /** 取引区分 */
    var tradeType: TradeType? = null,

    /** 譲渡益 */
    var turnoverAmount: String? = null
) : Model, Copyable<ForeignStockOrderDetail> {

    /**
     * 当該インスタンスのデータを他のインスタンスにコピーします。
     *
     * @param model 他のインスタンス
     */
    override fun copyTo(model: ForeignStockOrderDetail) {
        // Every assignment is unconditional, so a null here clears whatever value the target held
        // rather than leaving it untouched; any property added to the constructor needs a matching
        // line in this block, or copies will silently keep the target's old value for it.
        model.abroadCharge = this.abroadCharge
        model.abroadContractDate = this.abroadContractDate
        model.abroadContractPrice = this.abroadContractPrice
        model.abroadExpenses = this.abroadExpenses
        // A Long is copied by value, so later changes to either instance's number stay
        // independent.
        model.abroadSettlementJpy = this.abroadSettlementJpy
        model.abroadSettlementPrice = this.abroadSettlementPrice
        model.abroadTax = this.abroadTax
        model.appliedExchange = this.appliedExchange
        model.appliedExchangeStatus = this.appliedExchangeStatus
        model.averageContractPrice = this.averageContractPrice
        model.charge = this.charge
        model.code = this.code
        model.confirmedExchange = this.confirmedExchange
        model.contractAmount = this.contractAmount
        model.contractDate = this.contractDate
        model.contractStatus = this.contractStatus
        model.currencyTypeLabel = this.currencyTypeLabel
        model.depositType = this.depositType
        model.country = this.country
        model.executionType = this.executionType
        model.expectedOrderDate = this.expectedOrderDate
        model.expirationDate = this.expirationDate
        model.foreignStockPaymentMethod = this.foreignStockPaymentMethod
        // Only the reference is assigned, so after the copy both instances point at the same
        // history list object and any change made to its contents is seen through both.
        model.histories = this.histories
        // Both flags stay nullable, so null passes through here as a third state distinct from
        // true and false.
        model.isCancelEnabled = this.isCancelEnabled
        model.isTodayExpiring = this.isTodayExpiring
        model.name = this.name
        model.orderAmount = this.orderAmount
        model.orderDate = this.orderDate
        model.orderNo = this.orderNo
        model.orderPrice = this.orderPrice
        model.orderStatusType = this.orderStatusType
        model.settlementDate = this.settlementDate
        model.settlementPrice = this.settlementPrice
        model.tax = this.tax
        model.ticker = this.ticker
        model.tradeType = this.tradeType
        // This is the last of the 38 properties; the count must stay equal to the constructor's
        // property list for the copy to be complete.
        model.turnoverAmount = this.turnoverAmount
    }

    companion object {

        /**
         * If instances go through Java serialization, this fixed value identifies the serialized
         * form; changing it makes data written with the old value fail to deserialize.
         */
        private const val serialVersionUID = 1L
    }
}
