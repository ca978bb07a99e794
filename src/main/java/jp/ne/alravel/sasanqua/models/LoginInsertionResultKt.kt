/*
 * Builds a mock LoginInsertionResult whose list is empty rather than null.
 */
@file:JvmName("LoginInsertionResultKt")

package jp.ne.alravel.sasanqua.models

/**
 * ユーザ登録基礎情報Resultのモックを作成
 */
fun LoginInsertionResult.makeMockInstance(): LoginInsertionResult {
    return LoginInsertionResult(
        infoList = listOf()
    )
}
