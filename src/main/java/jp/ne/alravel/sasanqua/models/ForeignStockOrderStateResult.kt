/*
 * Holds the state of one foreign stock order as an immutable value, with nested history entries,
 * and can be written with Java serialization. Every property is nullable and defaults to null, so
 * an instance can be built from whatever subset of fields is known. Values given in foreign
 * currency and exchange rates are typed String, while yen amounts such as charge, tax and
 * settlement are typed Long.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.AppliedExchangeStatus
import jp.ne.alravel.sasanqua.enums.ContractStatusType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.ForeignStockPaymentMethod
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.TradeType

/**
 * Being a data class, equals, hashCode, toString and copy cover every constructor property,
 * including the histories list. Adding, removing or reordering properties changes both the
 * positional constructor and the component functions.
 */
data class ForeignStockOrderStateResult(
    val abroadCharge: String? = null,

    /**
     * 約定日(海外株式)
     */
    val abroadContractDate: String? = null,

    /**
     * 注文毎の約定加重平均(外国株式)
     */
    val abroadContractPrice: String? = null,

    val abroadExpenses: String? = null,

    /**
     * 海外受渡金額（円貨による決済）
     */
    val abroadSettlementJpy: Long? = null,

    /**
     * 海外受渡金額（外国通貨による決済）
     */
    val abroadSettlementPrice: String? = null,

    /**
     * 外国消費税または外国軽減税率対象手数料消費税
     */
    val abroadTax: String? = null,

    /**
     * 適用為替レート(適用ベースレート)
     */
    val appliedExchange: String? = null,

    /**
     * 適用為替レート確定区分
     */
    val appliedExchangeStatus: AppliedExchangeStatus? = null,

    /**
     * 約定単価
     */
    val averageContractPrice: String? = null,

    /**
     * 委託手数料
     */
    val charge: Long? = null,

    /**
     * 銘柄コード
     */
    val code: String? = null,

    val confirmedExchange: String? = null,

    val contractAmount: String? = null,

    /**
     * 約定日
     */
    val contractDate: String? = null,

    /**
     * 約定状態区分
     */
    val contractStatus: ContractStatusType? = null,

    /**
     * 国情報
     */
    val country: String? = null,

    /**
     * 通貨表記
     */
    val currencyTypeLabel: String? = null,

    /**
     * 預り区分
     */
    val depositType: DepositType? = null,

    /**
     * 大引け発注
     */
    val executionType: ExecutionType? = null,

    val expectedOrderDate: String? = null,

    /**
     * 期限日
     */
    val expirationDate: String? = null,

    /**
     * 外国株決済方法区分
     */
    val foreignStockPaymentMethod: ForeignStockPaymentMethod? = null,

    val histories: List<ForeignStockOrderStateHistoryResult>? = null,

    val isCancelEnabled: Boolean? = null,

    val isTodayExpiring: Boolean? = null,

    /**
     * 銘柄名
     */
    val name: String? = null,

    val orderAmount: String? = null,

    /**
     * 注文日
     */
    val orderDate: String? = null,

    /**
     * 注文番号
     */
    val orderNo: String? = null,

    /**
     * 発注単価
     */
    val orderPrice: String? = null,

    val orderStatusType: OrderStatusType? = null,

    val settlementDate: String? = null,

    /**
     * 受渡金額
     */
    val settlementPrice: Long? = null,

    /**
     * 税金
     */
    val tax: Long? = null,

    /**
     * 銘柄コード(外国株式)
     */
    val ticker: String? = null,

    val tradeType: TradeType? = null,

    val turnoverAmount: String? = null
) : Serializable {
    // The companion object only holds the serialization version constant.
    companion object {

        /**
         * Java deserialization compares this value with the one stored in the stream, and a
         * mismatch throws InvalidClassException. Keep it at 1L unless the field set changes
         * incompatibly. Writing an instance also needs the histories list and its elements to be
         * serializable.
         */
        private const val serialVersionUID: Long = 1L
    }
}
