/*
 * Builds a fixed sample parameter value; the receiver's own fields are never read.
 */
package jp.ne.alravel.sasanqua.models

/**
 * パラメータ [StockHistoricalParamStocks] のモック用インスタンスを生成する。
 */
fun StockHistoricalParamStocks.makeMockInstance(): StockHistoricalParamStocks {
    return StockHistoricalParamStocks(
        code = "6501",
        exchange = "TSE"
    )
}
