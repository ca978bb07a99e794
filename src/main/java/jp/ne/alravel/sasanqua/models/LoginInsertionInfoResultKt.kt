/*
 * Supplies mock login insertion info fixed to the password-change type; JvmName sets the
 * Java-facing class name.
 */
@file:JvmName("LoginInsertionInfoResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.LoginInsertionInfoType

/**
 * ログイン時挿入情報取得結果データ、モック値を設定
 *
 * @receiver ログイン時挿入情報取得結果データ
 * @return ログイン時挿入情報モックデータ
 */
fun LoginInsertionInfoResult.makeMockInstance(): LoginInsertionInfoResult {
    // The receiver is unused, so every call returns an equal result.
    return LoginInsertionInfoResult(
        loginInsertionInfoType = LoginInsertionInfoType.CHANGE_LOGIN_PASSWORD
    )
}
