/*
 * Extension returning a fixed FollowResult sample for a domestic stock price-change follow. The
 * receiver is unused, so every call returns equal results.
 */
@file:JvmName("FollowResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.FollowType

/**
 * フォロー取得結果のモック
 */
fun FollowResult.makeMockInstance(): FollowResult {
    val mockFollowCreatedTime = "2023-07-24 09:15:11"
    // Numbers are stored as strings too because content is Map<String, String>, so readers must
    // parse values such as priceChangeRatio.
    val mockFollowContent = mapOf(
        "securityCode" to "4929",
        "securityShortName" to "ｱｼﾞｭﾊﾞﾝH", // 半角カタカナ
        "exchange" to "TSE",
        "currentPrice" to "7000",
        "priceDifference" to "350",
        "priceChangeRatio" to "5.23"
    )
    // rawValue gives the string form that FollowResult stores.
    val mockFollowType = FollowType.DOMESTIC_STOCK_PRICE_CHANGE.rawValue
    val mockId = "1"

    return FollowResult(
        createdTime = mockFollowCreatedTime,
        content = mockFollowContent,
        followType = mockFollowType,
        id = mockId
    )
}
