/*
 * Holds a card's service and update status as nullable enums, each defaulting to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.CustomerCardServiceStatusType
import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateStatusType

data class CustomerCardStatusResult(
    val customerCardServiceStatusType: CustomerCardServiceStatusType? = null,
    val customerCardUpdateStatusType: CustomerCardUpdateStatusType? = null
) : Serializable {
    companion object {
        /**
         * Explicit serialization version, so recompiling does not change the serialized class
         * identity.
         */
        private const val serialVersionUID: Long = 1
    }
}
