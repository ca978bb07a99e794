/*
 * Holds one stock order's detail result as an immutable, Java-serializable data class. Every
 * property is nullable and defaults to null, so an instance can be built from any subset of
 * fields, including none. Prices and dates come in mixed types: averageContractPrice, orderPrice
 * and triggerPrice are strings while contractPrice and settlementPrice are integers, so callers
 * must convert before comparing them. The data class derives equality, hashing and copy from all
 * twenty-two properties.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ContractStatusType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType

/**
 * 株式注文詳細の結果データ.
 */
data class StockOrderDetailResult(

        /** 平均約定単価 */
        val averageContractPrice: String? = null,

        /** 手数料 */
        val charge: Int? = null,

        /** 約定数量 */
        val contractAmount: Int? = null,

        /** 約定日 */
        val contractDate: String? = null,

        /** 約定単価 */
        val contractPrice: Int? = null,

        /** 約定ステータス */
        val contractStatus: ContractStatusType? = null,

        /** 預り区分 */
        val depositType: DepositType? = null,

        /** 取引所区分 */
        val exchangeType: ExchangeType? = null,

        /** 執行区分 */
        val executionType: ExecutionType? = null,

        /** 有効期限 */
        val expirationDate: String? = null,

        /** 本日期限切れ有無 */
        val isTodayExpiring: Boolean? = null,

        /** 注文数量 */
        val orderAmount: Int? = null,

        /** 注文条件区分 */
        val orderConditionType: OrderConditionType? = null,

        /** 注文日時 */
        val orderDateTime: String? = null,

        /** 注文単価 */
        val orderPrice: String? = null,

        /** 注文ステータス */
        val orderStatusType: OrderStatusType? = null,

        /** 元注文番号 */
        val originalOrderNo: String? = null,

        /** 決済日 */
        val settlementDate: String? = null,

        /** 決済金額 */
        val settlementPrice: Int? = null,

        /** 取引区分 */
        val tradeType: TradeType? = null,

        /** トリガー条件 */
        val triggerConditionType: TriggerConditionType? = null,

        /** トリガー値 */
        val triggerPrice: String? = null

): Serializable {
    /**
     * The companion exists only to hold the serialization version constant.
     */
    companion object {
        /**
         * Java serialization compares this stamp when reading a stream, so changing it makes
         * earlier serialized instances fail to deserialize.
         */
        private const val serialVersionUID: Long = 1
    }
}
