/*
 * Maps each of the three MarketOverviewType news kinds to its BffMarketOverviewType: domestic to
 * DOMESTIC, foreign stock to FOREIGN and exchange to EXCHANGE.
 */
package jp.ne.alravel.sasanqua.extensions

import jp.ne.alravel.sasanqua.enums.BffMarketOverviewType
import jp.ne.alravel.sasanqua.enums.MarketOverviewType

fun MarketOverviewType.toBffMarketOverviewType(): BffMarketOverviewType = when (this) {
    MarketOverviewType.DOMESTIC_NEWS -> BffMarketOverviewType.DOMESTIC
    MarketOverviewType.FOREIGN_STOCK_NEWS -> BffMarketOverviewType.FOREIGN
    MarketOverviewType.FOREIGN_EXCHANGE_NEWS -> BffMarketOverviewType.EXCHANGE
}
