/*
 * Serializable result of the order reception step. Every field is nullable and defaults to null,
 * so an instance can be built with no arguments.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.UnitType

data class ReceiptOrderReceptionResult (
        val doubleRequestToken: String? = null,
        val generalContractType: GeneralContractType? = null,
        val isReserved: Boolean? = null,
        val name: String? = null,
        val unitType: UnitType? = null
): Serializable {
        companion object {
                private const val serialVersionUID = 1L
        }
}
