/*
 * Wraps the one optional insertion info type shown at login; it defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.LoginInsertionInfoType

/**
 * ログイン時挿入情報取得結果データ
 *
 * @property loginInsertionInfoType 挿入情報タイプ
 */
data class LoginInsertionInfoResult(
    val loginInsertionInfoType: LoginInsertionInfoType? = null,
) : Serializable {
    companion object {
        /**
         * A fixed ID keeps serialized data readable across class changes.
         */
        private const val serialVersionUID = 1L
    }
}
