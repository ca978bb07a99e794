/*
 * Defines control events for the login flow, with USER_LOGOUT as its only value.
 */
package jp.ne.alravel.sasanqua.state

/**
 * ログイン操作において制御用イベントキャッチ
 */
enum class LoginOperationEvent {
    USER_LOGOUT
}
