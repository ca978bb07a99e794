package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.FollowType

/**
 * フォロー設定のクラス
 */
data class FollowSetting(
    // フォロータイプ
    var followType: FollowType,
    // フォロー可能かどうか
    var isFollowEnabled: Boolean,
    // プッシュ通知可能かどうか
    var isPushEnabled: Boolean
): Model, Copyable<FollowSetting> {

    companion object {
        private const val serialVersionUID: Long = 1L
    }

    /**
     * Copies all three fields. Since followType makes up primaryKey, the target ends up with this
     * setting's key.
     */
    override fun copyTo(model: FollowSetting) {
        model.followType = this.followType
        model.isFollowEnabled = this.isFollowEnabled
        model.isPushEnabled = this.isPushEnabled
    }

    // プライマリキーのセット（フォロータイプを使用）
    override val primaryKey: Any
        get() = followType
}
