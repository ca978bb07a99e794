/*
 * Returns a fixed mock that allows buying but not selling, ignoring the receiver.
 */
package jp.ne.alravel.sasanqua.models

/**
 *  返り値を置き換えるモック
 */
fun MarginTradingInfoResult.makeMockInstance(): MarginTradingInfoResult {
    return MarginTradingInfoResult(
        isBuyable = true,
        isSellable = false
    )
}
