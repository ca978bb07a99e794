/*
 * Serializable response with one nullable flag, so a missing value reads as null rather than
 * false.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 利用規約同意判定レスポンス
 */
data class AgreementTermsResult(
    /** 利用規約同意有無 */
    val isAgreementTerms: Boolean? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
