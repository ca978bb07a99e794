/*
 * Wraps a nullable list of market overview details and adds a helper that builds a mock result.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * マーケット概況の記事一覧。
 */
data class MarketOverviewResult(
    val details: List<MarketOverviewDetail>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores the receiver and returns a new result whose details list is empty rather than null.
 */
fun MarketOverviewResult.makeMockInstance() : MarketOverviewResult {
    return MarketOverviewResult(emptyList())
}
