/*
 * Carries the values for an authentication request: code, terminal id, aplKindId and a session
 * value, all nullable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class NdpAuthentication(
    val code: String? = null,
    val terminalId: String? = null,
    val aplKindId: String? = null,
    val sessionValue: SessionValue? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
