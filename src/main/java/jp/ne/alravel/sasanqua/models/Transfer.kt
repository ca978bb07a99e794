/*
 * Serializable deposit, withdrawal and total amounts held as nullable Longs.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class Transfer(
    val deposit: Long? = null,
    val totalValue: Long? = null,
    val withdrawal: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Sample values are consistent: totalValue 320000 equals deposit 1440000 minus withdrawal 1120000.
 */
internal fun Transfer.makeMockInstance(): Transfer = Transfer(
    deposit = 1440000L,
    totalValue = 320000L,
    withdrawal = 1120000
)
