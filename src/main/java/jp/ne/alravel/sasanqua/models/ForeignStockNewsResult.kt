/*
 * Holds one item from the US-stock news API as a serializable data class. The date-time and
 * headline are required, and only the body may be null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 米国株ニュースAPIレスポンス情報
 */
data class ForeignStockNewsResult(
    /**
     * 記事本文
     */
    val body: String? = null,

    /**
     * 配信日時
     */
    val dateTime: String,

    /**
     * 記事見出し
     */
    val title: String
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and returns a new, fully filled instance built from literals.
 */
fun ForeignStockNewsResult.makeMockInstance(): ForeignStockNewsResult {
    // The body embeds newline and full-width space characters, so anything showing it must handle
    // multi-line text.
    return ForeignStockNewsResult(
        body = "DJ-米GM国内最大工場のUAW組合員、暫定労働協約を支持\n" +
                "\u3000米ゼネラル・モーターズ（GM）の米国最大の工場で働く労働者の過半数が、全米自動車労働組合（UAW）との暫定労働協約を支持した。\n" +
                "-0-\n\nCopyright (c) 2023 Dow Jones & Co. Inc. All Rights Reserved.",
        dateTime = "2021-12-02 15:00:00",
        title = "DJ-米GM国内最大工場のUAW組合員、暫定労働協約を支持"
    )
}
