/*
 * Serializable result that carries the transferable amount as a nullable String, not a number.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class TransferDepositResult(
    val transferableAmount: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Callers must parse the sample digits "101016000" themselves.
 */
internal fun TransferDepositResult.makeMockInstance(): TransferDepositResult = TransferDepositResult(
    transferableAmount = "101016000"
)
