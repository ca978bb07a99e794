/*
 * Extension returning a fixed FollowAttribute sample. The receiver is ignored, so every call
 * yields equal values whatever instance it is called on.
 */
@file:JvmName("FollowAttributeKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * フォロー属性のモック
 */
fun FollowAttribute.makeMockInstance(): FollowAttribute {
    val mockExchange = ExchangeType.TSE
    val mockSecurityCode = "4340"
    val mockSecurityShortName = "極　洋"

    return FollowAttribute(
        exchange = mockExchange,
        securityCode = mockSecurityCode,
        securityShortName = mockSecurityShortName
    )
}
