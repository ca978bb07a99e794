/*
 * Describes one stock order's current state as a Serializable data class of nullable,
 * null-defaulted fields, with its past steps held as a list of StockOrderStateHistoryResult.
 * Categories such as side, market and trade type are enums, while prices, dates and order numbers
 * are strings and amounts, charge and settlement value are Long. An internal builder returns a
 * filled sample instance.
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
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType
import jp.ne.alravel.sasanqua.enums.TriggerStatusType
import jp.ne.alravel.sasanqua.enums.UnitType
import java.io.Serializable

/**
 * Ignores its receiver and passes all 40 arguments by position, so they must follow the
 * constructor order exactly; inserting or reordering a parameter of a matching type, such as one
 * of the many strings, would still compile yet shift values onto the wrong fields.
 */
internal fun StockOrderStateResult.makeMockInstance(): StockOrderStateResult {
    // The bare integer literals become Long because each target parameter is Long?; the 27th
    // argument, null, leaves orderStateHistoryResults null. In the sample, contractPrice 95000
    // equals the 950 average price times the 100 contracted.
    return StockOrderStateResult(
        "950",
        BuySellType.BUY,
        1050,
        "4452",
        100,
        "2021-11-16",
        95000,
        ContractStatusType.NOT_CONTRACTED,
        DeliveryType.PROTECT,
        DepositType.GENERAL,
        "aaa",
        ExchangeType.TSE,
        ExecutionType.LIMIT,
        "2021-11-16",
        ForcibleExecutionType.MARGIN_CALL,
        GeneralContractType.SIX_MONTHS,
        true,
        true,
        true,
        "花王",
        "E70",
        100,
        OrderConditionType.NORMAL,
        "2021-12-02 15:00:00",
        "9609",
        "950",
        null,
        OrderStatusType.EXECUTED,
        "9609",
        "80041900",
        "2021-11-18",
        100000,
        "花　王",
        TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
        TriggerConditionType.GRATER_EQUAL,
        "1000",
        TriggerStatusType.NOT_TRIGGERED,
        100,
        UnitType.STOCK,
        "警告です。"
    )
}

/**
 * As a data class its equals, hashCode and copy cover all 40 properties, including the nested
 * history list, so two results match only when every field and every history entry match.
 */
data class StockOrderStateResult(
        /**平均約定単価*/
        val averageContractPrice: String? = null,
        /**売買区分*/
        val buySellType: BuySellType? = null,
        /**委託手数料 */
        val charge: Long? = null,
        /**銘柄コード*/
        val code: String? = null,
        val contractAmount: Long? = null,
        val contractDate: String? = null,
        val contractPrice: Long? = null,
        /**約定ステータス*/
        val contractStatus: ContractStatusType? = null,
        /**受渡区分*/
        val deliveryType: DeliveryType? = null,
        /**預り区分*/
        val depositType: DepositType? = null,
        /**ダブルリクエストトークン*/
        val doubleRequestToken: String? = null,
        /**市場*/
        val exchangeType: ExchangeType? = null,
        /**執行条件*/
        val executionType: ExecutionType? = null,
        /**注文有効日*/
        val expirationDate: String? = null,
        /**強制執行周知の適用状況　*/
        val forcibleExecutionType: ForcibleExecutionType? = null,
        val generalContractType: GeneralContractType? = null,
        /**取消フラグ　*/
        val isCancelEnabled: Boolean? = null,
        /**訂正フラグ　*/
        val isCorrectEnabled: Boolean? = null,
        /**当日中有りフラグ　*/
        val isTodayExpiring: Boolean? = null,
        /**銘柄名称*/
        val name: String? = null,
        /**注文受付部店コード*/
        val orderAcceptBranchCode: String? = null,
        /**注文数量*/
        val orderAmount: Long? = null,
        /**注文条件*/
        val orderConditionType: OrderConditionType? = null,
        /**注文日時*/
        val orderDateTime: String? = null,
        /**注文番号*/
        val orderNo: String? = null,
        /**注文単価*/
        val orderPrice: String? = null,

        val orderStateHistoryResults: List<StockOrderStateHistoryResult>? = null,

        val orderStatusType: OrderStatusType? = null,
        /**元注文番号*/
        val originalOrderNo: String? = null,
        /**受付番号*/
        val receivedOrderNo: String? = null,
        /**受渡決済日*/
        val settlementDate: String? = null,
        /**受渡決済金額*/
        val settlementPrice: Long? = null,
        /**短縮銘柄名*/
        val shortName: String? = null,
        /**取引区分*/
        val tradeType: TradeType? = null,
        /**発注条件*/
        val triggerConditionType: TriggerConditionType? = null,
        /**発注条件値*/
        val triggerPrice: String? = null,
        /**発注ステータス*/
        val triggerStatusType: TriggerStatusType? = null,
        val uncontractedAmount: Long? = null,
        /**単位区分*/
        val unitType: UnitType? = null,
        /**警告メッセージ*/
        val warningMessage: String? = null

) : Serializable {
        companion object {
                /**
                 * Pins the Java serialization version; the nested history entries are Serializable
                 * too, so a whole result with its history can be written when the list
                 * implementation is serializable.
                 */
                private const val serialVersionUID = 1L
        }
}
