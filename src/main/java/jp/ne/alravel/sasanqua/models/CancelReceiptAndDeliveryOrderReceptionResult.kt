/*
 * Immutable, serializable result of the cancel reception step. It holds the same nullable
 * properties as the confirmation result except warningMessage, and all of them default to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * 現引・現渡受付情報
 */
data class CancelReceiptAndDeliveryOrderReceptionResult(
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
) : Serializable {

    /**
     * Serialization version id. Changing it stops previously stored instances from being read.
     */
    companion object {
        private const val serialVersionUID = 1L
    }

}
