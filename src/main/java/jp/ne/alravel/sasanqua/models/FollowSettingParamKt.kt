/*
 * Extension returning a fixed FollowSettingParam with both flags enabled for the domestic stock
 * price-change type. The receiver's own values are ignored.
 */
@file:JvmName("FollowSettingParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.FollowType

/**
 * フォロー設定のモック
 */
fun FollowSettingParam.makeMockInstance(): FollowSettingParam {
    val mockFollowType = FollowType.DOMESTIC_STOCK_PRICE_CHANGE
    val mockIsFollowEnabled = true
    val mockIsPushEnabled = true

    return FollowSettingParam(
        followType = mockFollowType,
        isFollowEnabled = mockIsFollowEnabled,
        isPushEnabled = mockIsPushEnabled
    )
}
