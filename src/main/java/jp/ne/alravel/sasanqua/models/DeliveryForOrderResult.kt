/*
 * Immutable order delivery result: nested deposit entries, three regulation flags, names, trading
 * unit as a string and unit type, all nullable with null defaults.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.UnitType

data class DeliveryForOrderResult(
    val deposits: List<DeliveryDepositInfoResult>? = null,
    val isMarginRegulated: Boolean? = null,
    val isMiniRegulated: Boolean? = null,
    val isRegulated: Boolean? = null,
    val name: String? = null,
    val shortName: String? = null,
    val tradingUnit: String? = null,
    val unitType: UnitType? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
