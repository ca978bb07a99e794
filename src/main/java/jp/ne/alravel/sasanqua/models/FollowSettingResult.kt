/*
 * Holds a serializable follow setting: a follow type string plus follow and push flags, all
 * nullable and null by default. A fixed mock instance uses the domestic stock price change type.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.FollowType
import java.io.Serializable

/**
 * フォロー設定
 *
 * @property followType フォロータイプ
 * @property isFollowEnabled フォロー設定状況
 * @property isPushEnabled プッシュ通知設定状況
 */
data class FollowSettingResult(
    val followType: String? = null,
    val isFollowEnabled: Boolean? = null,
    val isPushEnabled: Boolean? = null
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1
    }

}

/**
 * Ignores the receiver's values and always returns a new instance with both flags true.
 */
fun FollowSettingResult.makeMockInstance(): FollowSettingResult {
    return FollowSettingResult(
        followType = FollowType.DOMESTIC_STOCK_PRICE_CHANGE.rawValue,
        isFollowEnabled = true,
        isPushEnabled = true
    )
}
