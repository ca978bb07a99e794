/*
 * Supplies a fixed sample history entry for mock data.
 */
package jp.ne.alravel.sasanqua.models

/**
 * The receiver is not used. Each call returns an instance with every field set, including an error
 * state with code and message.
 */
fun ForeignStockOrderStateHistoryResult.makeMockInstance(): ForeignStockOrderStateHistoryResult {
    return ForeignStockOrderStateHistoryResult(
        channel = "PC",
        contractAmount = "100",
        contractPrice = "53.23",
        dateTime = "2021-12-02 15:00:00",
        errorCode = "A00",
        isError = true,
        isExpired = true,
        orderAmount = "200",
        orderError = "取引所でエラーが発生しました。",
        orderPrice = "54.14",
        orderState = "注文",
        uncontractedAmount = "100"
    )
}
