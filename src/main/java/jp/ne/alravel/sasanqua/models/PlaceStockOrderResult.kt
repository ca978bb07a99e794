/*
 * Immutable, serializable record of a placed stock order's outcome. Every field defaults to null,
 * so callers set only what they have, and data-class equality compares all six fields.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.UnitType

data class PlaceStockOrderResult(
        val expDate: String? = null,
        val marketType: ExchangeType? = null,
        val name: String? = null,
        val orderAcceptNo: String? = null,
        val reserveOrderType: String? = null,
        val unitType: UnitType? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
