/*
 * Describes one listed security as an immutable, serializable record whose fields all default to
 * null, so a partly filled result is valid; makeMockInstance builds a fully filled sample.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.time.LocalTime
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.InvestmentType

data class StockResult(
    val code: String? = null,
    val currentPrice: String? = null,
    val currentPriceTime: LocalTime? = null,
    val exchange: ExchangeType? = null,
    val investmentType: InvestmentType? = null,
    val isPriorityMarket: Boolean? = null,
    val market: String? = null,
    val name: String? = null,
    val sector: String? = null,
    val shortName: String? = null,
    val tradingUnit: Long? = null,
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}

fun StockResult.makeMockInstance(): StockResult {
    // Arguments are positional and must follow the constructor order: code, price as a string,
    // time, exchange, investment type, priority flag, market, name, sector, short name, trading
    // unit.
    return StockResult(
        "8604",
        "2995.5",
        LocalTime.parse("15:00:00"),
        ExchangeType.TSE,
        InvestmentType.DOMESTIC_ETF,
        true,
        "ﾌﾟﾗｲﾑ",
        "サンプル証券",
        "7100",
        "サンプル",
        100L
    )
}
