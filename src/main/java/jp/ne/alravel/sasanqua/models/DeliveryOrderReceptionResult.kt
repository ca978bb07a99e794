/*
 * Serializable data class of four nullable fields, all defaulting to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.UnitType

data class DeliveryOrderReceptionResult(
    val doubleRequestToken: String? = null,
    val isReserved: Boolean? = null,
    val name: String? = null,
    val unitType: UnitType? = null,
) : Serializable {
    companion object {
        /**
         * Changing this breaks deserializing instances written under the old value.
         */
        private const val serialVersionUID = 1L
    }
}
