/*
 * Holds the result of correcting a stock order: the corrected amount, price and trigger price, the
 * order's identifiers and conditions, and the listing's price limits and quotes. Every one of the
 * 24 properties is nullable and defaults to null, so callers set only the fields they have, by
 * name. As a data class it gets equals, hashCode, toString and copy over all of them. Prices and
 * limits are kept as strings while amounts and units are Long.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * Java serialization of an instance also writes each QuotePrice in quotePrices, so those elements
 * must be serializable as well, or writing fails.
 */
data class CorrectStockOrderEntryResult(
        /**
         * 注文訂正の対象となっている注文が逆指値注文か否かの種別
         */
        val abType: OrderType? = null,

        /**
         * 注文訂正の対象となっている注文が個別銘柄の売り注文 or 買い注文か否かの種別
         */
        val buySellType: BuySellType? = null,

        /**
         * 銘柄コード
         */
        val code: String? = null,

        /**
         * 約定済注文数量(=約定している注文数量)
         */
        val contractedAmount: Long? = null,

        /**
         * 市場
         */
        val exchangeType: ExchangeType? = null,

        /**
         * 執行条件
         */
        val executionType: ExecutionType? = null,

        /**
         * 対象個別銘柄のオプション権利行使期日(日付)※日付のフォーマットは「yyyy-MM-dd」
         */
        val expDate: String? = null,

        /**
         * 規制中フラグ
         */
        val isRegulated: Boolean? = null,

        /**
         * 当日期限落ち銘柄かの情報
         * true:当日期限落ち銘柄
         * false:当日期限落ち銘柄でない
         */
        val isTodayExpiring: Boolean? = null,

        /**
         * 値幅制限下限
         */
        val lowerLimit: String? = null,

        /**
         * 銘柄名称
         */
        val name: String? = null,

        /**
         * 訂正後の注文数量
         */
        val orderAmount: Long? = null,

        /**
         * 注文条件
         */
        val orderConditionType: OrderConditionType? = null,

        /**
         * 注文番号
         */
        val orderNo: String? = null,

        /**
         * 訂正後の注文価格
         */
        val orderPrice: String? = null,

        /**
         * 気配情報一覧
         */
        val quotePrices: List<QuotePrice>? = null,

        /**
         * 受付注文番号
         */
        val receivedOrderNo: String? = null,

        /**
         * 取引区分
         */
        val tradeType: TradeType? = null,

        /**
         * 訂正後の親銘柄の売買単位
         */
        val tradingUnit: Long? = null,

        /**
         * トリガー条件
         */
        val triggerConditionType: TriggerConditionType? = null,

        /**
         * 訂正後のトリガー価格
         */
        val triggerPrice: String? = null,

        /**
         * 未約定注文数量(=未約定の注文数量)
         */
        val uncontractedAmount: Long? = null,

        /**
         * 単位種別
         */
        val unitType: UnitType? = null,

        /**
         * 値幅制限上限
         */
        val upperLimit: String? = null

) : Serializable {
    /**
     * A private const in the companion object becomes a static field on
     * CorrectStockOrderEntryResult itself, which is where Java serialization looks for
     * serialVersionUID.
     */
    companion object {
        /**
         * Streams written earlier are read only while this value stays 1L, even if properties are
         * added; changing it makes those streams unreadable.
         */
        private const val serialVersionUID = 1L
    }
}
