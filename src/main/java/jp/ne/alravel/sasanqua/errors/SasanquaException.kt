/*
 * Defines the app's closed set of unchecked error types as nested subclasses of one sealed
 * RuntimeException, so callers such as GlobalExceptionHandler can branch over them with when. Most
 * subclasses carry no data. A few keep extra fields apart from the Throwable message: an error
 * code, a double-submission token, a status code string, an int HTTP status or a debug message.
 * ErrorMessageCallback and GlobalExceptionHandler both read BusinessException's errorCode to
 * choose a string resource.
 */
package jp.ne.alravel.sasanqua.errors

/**
 * Being sealed, it cannot gain subclasses from outside code; being a RuntimeException, callers
 * need not declare or catch it.
 */
sealed class SasanquaException : RuntimeException {

    /**
     * The four constructors forward to the matching RuntimeException constructors, so each
     * subclass chooses whether to pass a message, a cause, both or neither.
     */
    constructor() : super()

    /**
     * Used by FatalException, ConnectionException and RequestTimeoutException. Per Throwable,
     * their message becomes the cause's toString when a cause is given, and null otherwise.
     */
    constructor(cause: Throwable?) : super(cause)

    constructor(message: String?) : super(message)

    /**
     * Used by BusinessException and SessionException, whose message parameters are non-null
     * Strings and so always reach the Throwable message.
     */
    constructor(message: String?, cause: Throwable?) : super(message, cause)

    /**
     * 致命的なエラー
     */
    class FatalException(
            cause: Throwable? = null,
            /**
             * デバック用のエラーメッセージ
             */
            val debugMessage: String? = null
    ) : SasanquaException(cause)

    /**
     * 業務例外
     */
    class BusinessException(
            /**
             * エラーコード
             */
            val errorCode: String? = null,
            /**
             * 二重送信防止のトークン
             */
            val doubleRequestToken: String? = null,
            message: String,
            cause: Throwable? = null
    ) : SasanquaException(message, cause)

    /**
     * セッションエラー
     */
    class SessionException(
            /**
             * HTTP のステータスコード
             */
            val statusCode: String? = null,
            message: String,
            cause: Throwable? = null
    ) : SasanquaException(message, cause)

    /**
     * HTTP エラー
     */
    class HTTPException(val status: Int) : SasanquaException()

    /**
     * ネットワークの接続エラー
     */
    class ConnectionException(cause: Throwable? = null) : SasanquaException(cause)

    /**
     * リクエストタイムアウト
     */
    class RequestTimeoutException(
            cause: Throwable? = null,
            /**
             * デバック用のエラーメッセージ
             */
            val debugMessage: String? = null
    ) : SasanquaException(cause)

    /**
     * リクエストがキャンセルされた
     */
    class RequestCancelException : SasanquaException()

    /**
     * アプリバージョンエラー
     *
     * 最新のバージョンへのアップデートを促す画面を表示する。
     */
    class AppVersionException : SasanquaException()

    /**
     * システムエラー
     */
    class SystemException : SasanquaException()

    /**
     * 予期せぬエラー
     */
    class UnknownException : SasanquaException()

    /**
     * リクエストが破棄された
     */
    class RequestDropException : SasanquaException()

    /**
     * クライアントエラー
     */
    class UnauthorizedException : SasanquaException()

    /**
     * クライアント内部のエラー
     */
    class QuickStreamClientException : SasanquaException()


    /**
     * Streamコンテキストが有効なActivityを持たない場合
     */
    class QuickStreamerContextProviderHasNoActivityException : SasanquaException()

    /**
     * WebSocketアクセス時に セッションエラーを検出した場合
     */
    class QuickWebSocketSessionExpiredError : SasanquaException()

    /**
     * QuickClientでエラーが発生した
     */
    class QuickException(message: String) : SasanquaException(message)

    /**
     * QuicckClient がネットワークに接続できない場合の例外
     */
    class QuickNetworkConnectException(message: String) : SasanquaException(message)

    /**
     * プロキシー認証失敗時の例外
     *
     * ユーザに ID とパスワードの再送信を促す。
     */
    class ProxyAuthenticationFailedException : SasanquaException()

    /**
     * 日次メンテナンス
     */
    class DailyMaintenanceException : SasanquaException()

    /**
     * 緊急メンテナンス
     */
    class EmergencyMaintenanceException : SasanquaException()

    /**
     * 部分メンテナンス
     */
    class PartialMaintenanceException : SasanquaException()

    /**
     * 一時メンテナンス
     */
    class TemporaryMaintenanceException : SasanquaException()

    /**
     * リクエストエラー
     */
    class NdpResponseError : SasanquaException()

    /**
     * サーキットブレーカー
     */
    class IsOnCircuitBreaker : SasanquaException()

    /**
     * リクエストエラー
     */
    class TooManyRequestsError : SasanquaException()
}
