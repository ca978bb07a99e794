/*
 * Serializable, read-only result of fetching a follow. followType is kept as a raw string, and
 * content holds string key-value pairs.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * フォロー取得結果のクラス
 */
data class FollowResult(
    val createdTime: String? = null,// フォロー登録日時
    val content: Map<String, String>? = null,// フォロー内容
    val followType: String? = null,// フォロータイプ
    val id: String? = null // フォローID
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
