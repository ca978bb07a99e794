/*
 * Carries the destination page type for an SSO transition as a serializable value, and supplies a
 * sample instance that points at OLS_TOP.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.SsoDestinationPageType

/**
 * SSO検索条件パラメータ
 *
 * @property destinationPageType 遷移先のページタイプ
 */
data class SsoParam(
    val destinationPageType: SsoDestinationPageType,
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps serialized forms readable as long as it stays unchanged.
         */
        private const val serialVersionUID: Long = 1
    }
}

// ******************************************************************
// Mock
// ******************************************************************

fun SsoParam.makeMockInstance(): SsoParam = SsoParam(
  SsoDestinationPageType.OLS_TOP
)
