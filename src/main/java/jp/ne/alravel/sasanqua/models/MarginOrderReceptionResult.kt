/*
 * Holds the outcome of accepting a margin-trading order as an immutable data class; every field
 * defaults to null, so callers can set by name only the values they have.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * 信用取引注文受付結果
 */
data class MarginOrderReceptionResult(
    val doubleRequestToken: String? = null, //(特) 二重発注防止用トークン（注文シリアルコード）
    val expDate: String? = null,
    val generalContractType: GeneralContractType? = null, //(特) （信用取引）建玉制度
    val isReserved: Boolean? = null, //(特) 予約注文か
    val marketType: ExchangeType? = null,
    val name: String? = null, //(特) 銘柄名
    val unitType: UnitType? = null, //(特) 単位名
) : Serializable {
    companion object {
        /**
         * A fixed stream version for Java serialization; keep it unless the field layout changes
         * in an incompatible way.
         */
        private const val serialVersionUID = 1L
    }
}
