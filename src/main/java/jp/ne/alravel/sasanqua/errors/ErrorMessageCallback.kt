/*
 * Shows business errors as messages through the implementer's showMessage: dispatch looks up a
 * BusinessException's error code in a fixed map of string resources and passes on the match. Any
 * other exception, or an unmapped code, is rethrown to the caller.
 */
package jp.ne.alravel.sasanqua.errors

import jp.ne.alravel.sasanqua.R

/**
 * エラーメッセージの表示を委譲するためのコールバック
 */
interface ErrorMessageCallback {
    fun showMessage(messageId: Int)

    /**
     * エラーコードから MessageId にバインドする
     */
    private fun createErrorCodeMap() = mapOf(
            "E-BFF-0098-005" to R.string.M1027,
            "E-BFF-0098-006" to R.string.M1028,
            "E-BFF-0098-007" to R.string.M1029,
            "E-BFF-0098-008" to R.string.M1032,
            "E-BFF-0098-009" to R.string.M1030,
            "E-BFF-0098-010" to R.string.M1031,
            "E-BFF-0098-011" to R.string.M1033,
            "E-BFF-0098-012" to R.string.M1034,
            "E-BFF-0098-013" to R.string.M1035,
            "E-BFF-0098-014" to R.string.M1036,
            "E-BFF-0098-015" to R.string.M1026
    )

    /**
     * エラーコードに応じたメッセージを表示
     *
     * 該当するメッセージが無い場合は例外をそのまま投げる。
     */
    fun dispatch(e: Exception) {
        if (e is SasanquaException.BusinessException) {
            // The map is rebuilt on every call, and a null errorCode finds no entry, so it ends at
            // the rethrow.
            val messageId = createErrorCodeMap()[e.errorCode]
            if (messageId != null) {
                showMessage(messageId)
                return
            }
        }
        // Rethrowing keeps the original exception and its stack trace for a caller higher up.
        throw e
    }
}
