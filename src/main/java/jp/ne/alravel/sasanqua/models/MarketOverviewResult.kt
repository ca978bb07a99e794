package jp.ne.alravel.sasanqua.models

/**
 * The receiver is unused; the mock always wraps an empty list.
 */
fun MarketOverviewResult.makeMockInstance() : MarketOverviewResult {
    return MarketOverviewResult(emptyList())
}
