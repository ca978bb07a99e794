/*
 * Returns a fixed sample for code 6501 on TSE with both balances null, whatever the receiver
 * holds.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType

fun StockBalanceResult.makeMockInstance(): StockBalanceResult {
    return StockBalanceResult(
        code = "6501",
        exchange = ExchangeType.TSE,
        marginBalance = null,
        securitiesBalance = null
    )
}
