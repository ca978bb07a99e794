/*
 * Serializable request parameters: account and branchCode are both required non-null strings with
 * no defaults.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 利用規約同意判定パラメータ
 **/
data class AgreementTermsParam(
    /** アカウントID */
    val account: String,
    /** 支店コード */
    val branchCode: String
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
