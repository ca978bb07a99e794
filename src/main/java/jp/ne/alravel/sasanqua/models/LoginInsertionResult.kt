/*
 * Holds an optional, serializable list of LoginInsertionInfoResult entries, null unless supplied.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * ユーザ登録基礎情報を格納するデータ型
 */
data class LoginInsertionResult(
    val infoList: List<LoginInsertionInfoResult>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
