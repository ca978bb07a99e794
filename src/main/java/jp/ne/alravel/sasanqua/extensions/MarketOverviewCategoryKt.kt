/*
 * Maps each market-overview subtype to one NewsCategory. The when has no else branch, so a new
 * subtype will not compile until it is mapped here.
 */
package jp.ne.alravel.sasanqua.extensions

import jp.ne.alravel.sasanqua.enums.BffMarketOverviewSubType
import jp.ne.alravel.sasanqua.enums.NewsCategory

fun BffMarketOverviewSubType.toNewsCategory() =
  when (this) {
    BffMarketOverviewSubType.TODAY_MARKET -> NewsCategory.MARKET_OVERVIEW_DOMESTIC_STOCK_TODAY
    BffMarketOverviewSubType.MORNING_MARKET_OPENING -> NewsCategory.MARKET_OVERVIEW_DOMESTIC_MARKET_OPENING_COMMENT
    // The morning-session close maps to the lunch-time comment category.
    BffMarketOverviewSubType.MORNING_MARKET_CLOSING -> NewsCategory.MARKET_OVERVIEW_DOMESTIC_MARKET_LUNCH_TIME_COMMENT
    BffMarketOverviewSubType.AFTERNOON_MARKET_CLOSING -> NewsCategory.MARKET_OVERVIEW_DOMESTIC_MARKET_CLOSING_COMMENT
    BffMarketOverviewSubType.GROWTH_MARKET -> NewsCategory.MARKET_OVERVIEW_DOMESTIC_EMERGING
    BffMarketOverviewSubType.US_MARKET -> NewsCategory.MARKET_OVERVIEW_US_STOCK
    // The European market and European exchange both map to the London categories.
    BffMarketOverviewSubType.EU_MARKET -> NewsCategory.MARKET_OVERVIEW_LONDON_STOCK
    // The general foreign-exchange subtype maps to the domestic exchange category, not to an
    // overseas one.
    BffMarketOverviewSubType.FOREIGN_EXCHANGE -> NewsCategory.MARKET_OVERVIEW_DOMESTIC_EXCHANGE
    BffMarketOverviewSubType.US_EXCHANGE -> NewsCategory.MARKET_OVERVIEW_NY_EXCHANGE
    BffMarketOverviewSubType.EU_EXCHANGE -> NewsCategory.MARKET_OVERVIEW_LONDON_EXCHANGE
    BffMarketOverviewSubType.AUSTRALIA_EXCHANGE -> NewsCategory.MARKET_OVERVIEW_SYDNEY_EXCHANGE
  }
