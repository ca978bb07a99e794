/*
 * Holds the details of a delivery order as an immutable, serializable data class, including the
 * list of positions to settle. Every field is nullable with a null default. For the generated
 * equals, a null list and an empty list count as different values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType

/**
 * 個別信用現引現渡注文時の注文情報 用データモデル。
 *
 *注意、変数型(String/Number)に注意すること
 *
 */
data class SsoParamForDeliveryOrder(
        //銘柄コード
        val code : String? = null,

        //預り区分
        val depositType : DepositType? = null,

        //市場
        val exchangeType : ExchangeType? = null,

        //取引種別
        val generalContractType : GeneralContractType? = null,

        //買建or売建の区分フラグ 
        val longShortType : LongShortType? = null,

        //信用決済の一括区分
        val marginSettlementBatchType : MarginSettlementBatchType? = null,

        //決済する建玉
        val selectedPositions : List<SsoParamForDeliveryOrderDetail>? = null
) : Serializable {

    /**
     * The const value here compiles to a static field on the outer class, so Java serialization
     * uses it as the version stamp.
     */
    companion object {
        /**
         * Changing this value breaks deserialization of instances written with the old value.
         */
        private const val serialVersionUID = 1L
    }

}
