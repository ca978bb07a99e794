/*
 * Immutable serializable trio of optional state, nonce and code verifier strings, all null by
 * default.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class SessionValue(
    val state: String? = null,
    val nonce: String? = null,
    val codeVerifier: String? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
