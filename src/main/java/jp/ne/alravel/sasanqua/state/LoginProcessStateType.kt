/*
 * Lists the stages of the login process and decides which of them may move to READY_TO_LOGIN.
 */
package jp.ne.alravel.sasanqua.state

/**
 * ログイン処理状態
 */
enum class LoginProcessStateType {
    /**
     * 未定義
     */
    NOT_INITIALIZED,

    /**
     * ログイン待ち
     */
    READY_TO_LOGIN,

    /**
     * ログイン処理中
     */
    LOGIN_PROGRESS,

    /**
     * ログイン済み
     */
    LOGIN,

    /**
     * ログアウト済み
     */
    LOGOUT,

    /**
     * アプリ再起動
     */
    APP_RESTART
    ;

    /**
     * True only from NOT_INITIALIZED, LOGOUT or APP_RESTART, so a flow that is already waiting,
     * logging in or logged in returns false.
     */
    fun canTransitionReadyToLogin(): Boolean {
        return when (this) {
            NOT_INITIALIZED, LOGOUT, APP_RESTART -> true
            else -> false
        }
    }
}
