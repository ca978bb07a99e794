/*
 * Wraps a single optional active-check flag in a serializable result; the mock always reports
 * true.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class SupportVersionInfoResult(
    /**
     * 有効判定
     */
    val isCheckActive: Boolean? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

fun SupportVersionInfoResult.makeMockInstance(): SupportVersionInfoResult {
    return SupportVersionInfoResult(true)
}
