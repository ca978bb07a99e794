/*
 * Immutable, serializable result of the cancel confirmation step. Every property is nullable and
 * defaults to null, so an instance can hold any subset of the values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * 現引・現渡完了情報
 */
data class CancelReceiptAndDeliveryOrderConfirmResult(
    /* 二重取引防止トークン */
    val doubleRequestToken: String? = null,
    /* 弁済期類型コード */
    val generalContractType: GeneralContractType? = null,
    /* 銘柄名称 */
    val name: String? = null,
    /* 取引種別コード */
    val tradeType: TradeType? = null,
    /* 単位種別コード */
    val unitType: UnitType? = null,
    /* 警告文言 */
    val warningMessage: String? = null,
) : Serializable {

    /**
     * Java serialization compares this constant when reading stored instances, so changing it
     * makes previously serialized data unreadable.
     */
    companion object {
        private const val serialVersionUID = 1L
    }

}
