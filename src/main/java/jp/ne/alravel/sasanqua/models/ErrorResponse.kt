/*
 * Wraps a non-null list of ErrorDetail entries, though the list itself may be empty.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * エラーレスポンスモデル
 */
data class ErrorResponse(
    val errors: List<ErrorDetail>
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
