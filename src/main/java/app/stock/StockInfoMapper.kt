package app.stock

import jp.ne.alravel.sasanqua.models.IntervalHistoricalData
import jp.ne.alravel.sasanqua.models.StockHistoricalResult
import jp.ne.alravel.sasanqua.models.StockInfo
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class StockInfoMapper : ResponseTranslator<List<StockHistoricalResult>, List<StockInfo>> {
    override fun translate(input: List<StockHistoricalResult>): List<StockInfo> {
        // Produces one StockInfo per result, in the same order as the input.
        return input.map { historical ->
            val intervals = mutableListOf<IntervalHistoricalData>()
            // An interval entry is added only when both the interval type and the historical data
            // are present; otherwise the list stays empty.
            if (historical.chartIntervalType != null) {
                val type = historical.chartIntervalType
                historical.historical?.let {
                    intervals.add(IntervalHistoricalData(intervalType = type, historicalData = it))
                }
            }
            // Only the code, exchange and history come from the result. Price fields stay null, the
            // names empty, and a null code becomes an empty string.
            StockInfo(
                code = historical.code ?: "",
                exchange = historical.exchange,
                market = "",
                name = "",
                sector = "",
                shortName = "",
                intervalHistoricalData = intervals
            )
        }
    }
}
