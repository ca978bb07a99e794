/*
 * Holds the details of one stock order as mutable, nullable properties that all default to null,
 * so an instance can be created empty and filled one property at a time. Prices such as the
 * average contract price, order price, trigger price and price limits are kept as strings, while
 * amounts, charges and the contract price are Long values. The copyTo method writes each of these
 * properties onto another instance, so one order detail can be poured into an existing object
 * instead of being rebuilt.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.ContractStatusType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.ForcibleExecutionType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.OrderType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType
import jp.ne.alravel.sasanqua.enums.TriggerStatusType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * 株式注文の明細を格納するモデルです。
 */
class StockOrderDetail(
    /** 平均約定単価 */
    var averageContractPrice: String? = null,
    /** 売買区分 */
    var buySellType: BuySellType? = null,
    /** 手数料／諸経費 */
    var charge: Long? = null,
    /** 銘柄コード */
    var code: String? = null,
    /** 約定代金 */
    var contractAmount: Long? = null,
    /** 約定日 */
    var contractDate: String? = null,
    /** 約定単価 */
    var contractPrice: Long? = null,
    /** 約定ステータス */
    var contractStatus: ContractStatusType? = null,
    /** 口座区分 */
    var depositType: DepositType? = null,
    /** 市場区分 */
    var exchangeType: ExchangeType? = null,
    /** 執行条件 */
    var executionType: ExecutionType? = null,
    /** 有効期限 */
    var expirationDate: String? = null,
    /** 取消可フラグ */
    var isCancelEnabled: Boolean? = null,
    /** 訂正可フラグ */
    var isCorrectEnabled: Boolean? = null,
    /** 当日有効期限フラグ */
    var isTodayExpiring: Boolean? = null,
    /** 銘柄名 */
    var name: String? = null,
    /** 注文受付店番 */
    var orderAcceptBranchCode: String? = null,
    /** 注文数量 */
    var orderAmount: Long? = null,
    /** 値段条件 */
    var orderConditionType: OrderConditionType? = null,
    /** 注文日時 */
    var orderDateTime: String? = null,
    /** 注文番号 */
    var orderNo: String? = null,
    /** 単価 */
    var orderPrice: String? = null,
    /** 注文ステータス */
    var orderStatusType: OrderStatusType? = null,
    /** 変更前注文番号 */
    var originalOrderNo: String? = null,
    /** 受付番号 */
    var receivedOrderNo: String? = null,
    /** 決済日 */
    var settlementDate: String? = null,
    /** 決済金額 */
    var settlementPrice: Long? = null,
    /** 銘柄略称 */
    var shortName: String? = null,
    /** 取引区分 */
    var tradeType: TradeType? = null,
    /** 逆指値条件 */
    var triggerConditionType: TriggerConditionType? = null,
    /** トリガーステータス状態 */
    var triggerStatusType: TriggerStatusType? = null,
    /** 逆指値値段 */
    var triggerPrice: String? = null,
    /** 未約定数量 */
    var uncontractedAmount: Long? = null,
    /** 単位区分 */
    var unitType: UnitType? = null,
    /** 注文種別 */
    var abType: OrderType? = null,
    /** 約定数量 */
    var contractedAmount: Long? = null,
    /** 規制フラグ */
    var isRegulated: Boolean? = null,
    /** 値幅制限(下限) */
    var lowerLimit: String? = null,
    /** 値幅制限(上限) */
    var upperLimit: String? = null,
    /** 売買単位 */
    var tradingUnit: Long? = null,
    /** 受渡区分 */
    var deliveryType: DeliveryType? = null,
    /** 気配情報 */
    var quotePrices: List<QuotePrice>? = null,
    /** 注文状態履歴詳細情報 */
    var stockOrderStateHistoryResult: List<StockOrderStateHistoryResult>? = null,
    /** 一般信用区分 */
    var generalContractType: GeneralContractType? = null,
    /** 強制決済区分 */
    var forcibleExecutionType: ForcibleExecutionType? = null
) : Copyable<StockOrderDetail>, Model {

  // Keeps the serial version number beside the model rather than on any instance.
  companion object {
    /**
     * Fixed at 1, so serialized data written by this class is matched only against the same number
     * when read back.
     */
    private val serialVersionUID: Long = 1
  }

  // Assigns every constructor property of this instance onto model, including nulls, so any value
  // already held by the target is overwritten and a null here clears it there; a property added to
  // the constructor but not to this list would silently keep the target's old value after a copy.
  // Passing this instance as model leaves it unchanged, since each property is assigned to itself.
  override fun copyTo(model: StockOrderDetail) {
    model.averageContractPrice = averageContractPrice
    model.buySellType = buySellType
    model.charge = charge
    model.code = code
    model.contractAmount = contractAmount
    model.contractDate = contractDate
    model.contractPrice = contractPrice
    model.contractStatus = contractStatus
    model.depositType = depositType
    model.exchangeType = exchangeType
    model.executionType = executionType
    model.expirationDate = expirationDate
    model.isCancelEnabled = isCancelEnabled
    model.isCorrectEnabled = isCorrectEnabled
    model.isTodayExpiring = isTodayExpiring
    model.name = name
    model.orderAcceptBranchCode = orderAcceptBranchCode
    model.orderAmount = orderAmount
    model.orderConditionType = orderConditionType
    model.orderDateTime = orderDateTime
    model.orderNo = orderNo
    // orderPrice is copied as a String while contractPrice above is a Long, so the two are never
    // converted to a common type along the way.
    model.orderPrice = orderPrice
    model.orderStatusType = orderStatusType
    model.originalOrderNo = originalOrderNo
    model.receivedOrderNo = receivedOrderNo
    model.settlementDate = settlementDate
    model.settlementPrice = settlementPrice
    model.shortName = shortName
    model.tradeType = tradeType
    model.triggerConditionType = triggerConditionType
    model.triggerStatusType = triggerStatusType
    model.triggerPrice = triggerPrice
    model.uncontractedAmount = uncontractedAmount
    model.unitType = unitType
    model.abType = abType
    model.contractedAmount = contractedAmount
    model.isRegulated = isRegulated
    model.lowerLimit = lowerLimit
    model.upperLimit = upperLimit
    model.tradingUnit = tradingUnit
    model.deliveryType = deliveryType
    // Only the list reference is assigned, so after the copy both models share the same
    // quotePrices list object and any change made through one is seen through the other.
    model.quotePrices = quotePrices
    // The state history list is shared in the same way, by reference, not duplicated element by
    // element.
    model.stockOrderStateHistoryResult = stockOrderStateHistoryResult
    model.generalContractType = generalContractType
    // The forcible execution type is the last constructor property, so after this line the target
    // mirrors this instance field for field.
    model.forcibleExecutionType = forcibleExecutionType
  }

}
