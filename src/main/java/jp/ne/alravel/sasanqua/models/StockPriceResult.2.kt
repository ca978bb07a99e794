package jp.ne.alravel.sasanqua.models

import java.time.LocalTime
import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * Arguments are positional, so they must stay in the exact order of the constructor's parameters.
 */
fun StockPriceResult.makeMockInstance(): StockPriceResult {
    return StockPriceResult("2371", 374600L, "2567", "2370", 444500L, "2467", "2021-12-15", "8604", "2567", LocalTime.parse("15:00:00"), ExchangeType.TSE, "2599", "2511", "1600", "2565", "25", "1.01", 98753245672L, 46565900L, "2600", "2567.3", "2987", "2021-10-14", "2234", "2021-07-19")
}
