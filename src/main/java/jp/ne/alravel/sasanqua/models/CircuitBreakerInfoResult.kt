/*
 * Response body with circuit breaker call counts, service name and status; every field is nullable
 * and defaults to null, so absent values stay null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * サーキットブレーカー情報レスポンスボディ
 */
data class CircuitBreakerInfoResult(
    val bufferedCall: Int? = null,
    val failedCall: Int? = null,
    val notPermittedCall: Long? = null,
    val service: String? = null,
    val status: String? = null,
    val successfulCall: Int? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
