@file:JvmName("TradingNoticeResultKt")

package jp.ne.alravel.sasanqua.models

/**
 * モックインスタンス生成
 */
fun TradingNoticeResult.makeMockInstance() =
    TradingNoticeResult(
        contents = listOf()
    )
