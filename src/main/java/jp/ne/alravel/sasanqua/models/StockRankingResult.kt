/*
 * Carries one ranking response of exchange, limit, market, ranking type and stock list, all
 * optional; makeMockInstance supplies fixed sample values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.StockRankingType

data class StockRankingResult(
    val exchange: ExchangeType? = null,
    val limit: Long? = null,
    val market: String? = null,
    val rankingType: StockRankingType? = null,
    val stocks: List<Stock>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and returns a new TSE price-up ranking with limit 20 and an empty stock
 * list.
 */
fun StockRankingResult.makeMockInstance(): StockRankingResult {
    return StockRankingResult(
        ExchangeType.TSE,
        20L,
        "ﾌﾟﾗｲﾑ",
        StockRankingType.PRICE_UP,
        listOf()
    )
}
