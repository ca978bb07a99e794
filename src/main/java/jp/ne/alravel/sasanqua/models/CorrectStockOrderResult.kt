/*
 * Holds the result of correcting a stock order: pre-correction order values, before and after
 * trigger values, flags, a warning message and a double-submit token. Every property is nullable
 * and defaults to null, so callers can fill only what they have. The extension function builds a
 * fully populated sample.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * Calling CorrectStockOrderResult() with no arguments yields an instance whose properties are all
 * null; equality and copy come from the data class over all twenty properties.
 */
data class CorrectStockOrderResult(

    /**
     * 二度押し防止用トークン
     */
    val doubleRequestToken: String? = null,

    /**
     * 市場区分
     */
    val exchangeType: ExchangeType? = null,

    /**
     * 執行条件_訂正前
     */
    val executionTypeBeforeCorrect: ExecutionType? = null,

    /**
     * 有効期限_訂正前
     */
    val expDateBeforeCorrect: String? = null,

    /**
     * 内部者登録チェックタイプ
     */
    val insiderCheckType: InsiderCheckType? = null,

    /**
     * 内部者登録チェック要否
     */
    val isInsiderCheckNeed: Boolean? = null,

    /**
     * 予約注文フラグ
     */
    val isReserved: Boolean? = null,

    /**
     * 当日中フラグ_訂正前
     */
    val isTodayExpiringBeforeCorrect: Boolean? = null,

    /**
     * トリガー条件項目訂正可否
     */
    val isTriggerCorrect: Boolean? = null,

    /**
     * 銘柄名称
     */
    val name: String? = null,

    /**
     * 注文数量_訂正前
     */
    val orderAmountBeforeCorrect: Long? = null,

    /**
     * 注文条件区分
     */
    val orderConditionType: OrderConditionType? = null,

    /**
     * 注文単価_訂正前
     */
    val orderPriceBeforeCorrect: String? = null,

    /**
     * 取引区分
     */
    val tradeType: TradeType? = null,

    /**
     * トリガー条件区分_訂正後
     */
    val triggerConditionTypeAfterCorrect: TriggerConditionType? = null,

    /**
     * トリガー条件区分_訂正前
     */
    val triggerConditionTypeBeforeCorrect: TriggerConditionType? = null,

    /**
     * トリガー価格_訂正後
     */
    val triggerPriceAfterCorrect: String? = null,

    /**
     * トリガー価格_訂正前
     */
    val triggerPriceBeforeCorrect: String? = null,

    /**
     * 現物単位区分
     */
    val unitType: UnitType? = null,

    /**
     * 警告メッセージ
     */
    val warningMessage: String? = null,
    
) : Serializable {

    companion object {
        /**
         * Java serialization compares this value between the writing and reading sides, so it must
         * stay in step with any change to the property list that breaks compatibility.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * The receiver's values are never read; each call returns a new instance built from the fixed
 * values below.
 */
fun CorrectStockOrderResult.makeMockInstance() : CorrectStockOrderResult {
    val exchangeType = ExchangeType.TSE
    val executionType = ExecutionType.LIMIT
    val insiderCheckType = InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX
    val isTrue = true
    val isFalse = false
    val orderAmount = 1L
    val orderConditionType = OrderConditionType.NORMAL
    val tradeType = TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT
    val triggerConditionType = TriggerConditionType.GRATER_EQUAL
    val unitType = UnitType.STOCK

    // Positional and named arguments are mixed, so each positional value must sit in its declared
    // slot: orderAmount goes to orderAmountBeforeCorrect and "500" to orderPriceBeforeCorrect.
    // Before and after trigger values are identical here: the same triggerConditionType, and
    // "1000" for both prices.
    return CorrectStockOrderResult(
        "aaa",
        exchangeType,
        executionType,
        "2020-03-04",
        insiderCheckType,
        isInsiderCheckNeed = isTrue,
        isReserved = isTrue,
        isTodayExpiringBeforeCorrect = isTrue,
        isTriggerCorrect = isFalse,
        name = "銘柄正式名称・漢字",
        orderAmount,
        orderConditionType,
        "500",
        tradeType,
        triggerConditionType,
        triggerConditionType,
        "1000",
        "1000",
        unitType,
        "警告です。",
    )
}
