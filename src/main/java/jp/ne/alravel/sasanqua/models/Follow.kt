/*
 * Open, mutable follow record holding an ID, a follow type and a registration time, all nullable
 * and defaulting to null.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.FollowType

/**
 * フォローのクラス
 */
open class Follow (
    // フォローID
    var id: String? = null,
    // フォロータイプ
    var followType: FollowType? = null,
    // フォロー登録日時
    var createdTime: String? = null
) {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
