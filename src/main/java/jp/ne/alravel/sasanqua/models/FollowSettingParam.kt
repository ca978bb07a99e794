/*
 * Immutable, serializable parameter carrying one follow type with its follow and push flags. No
 * field is nullable or defaulted.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.FollowType

/**
 * フォロー設定のパラメーター
 */
data class FollowSettingParam(
    // フォロータイプ
    val followType: FollowType,
    // フォロー可能かどうか
    val isFollowEnabled: Boolean,
    // プッシュ通知可能かどうか
    val isPushEnabled: Boolean
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
