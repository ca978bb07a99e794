/*
 * Serializable wrapper around a nullable list of regulation details.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class TradingRegulationResult(
    val details: List<TradingRegulationDetailResult>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * The sample uses an empty list, not null, so it has no entries.
 */
internal fun TradingRegulationResult.makeMockInstance(): TradingRegulationResult = TradingRegulationResult(
    details = emptyList()
)
