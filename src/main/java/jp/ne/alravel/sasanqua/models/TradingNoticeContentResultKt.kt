@file:JvmName("TradingNoticeContentResultKt")

package jp.ne.alravel.sasanqua.models

/**
 * モックインスタンス生成
 */
fun TradingNoticeContentResult.makeMockInstance() =
    TradingNoticeContentResult(
        announceDate = "2023-04-18",
        isImportant = true,
        isPdf = true,
        title = "【株式】売買に関する規制措置（即日徴収等）の実施について",
        url = "https://www.brokerage.example/onlineservice/news/trading/af074900000lqi4d.html",
    )
