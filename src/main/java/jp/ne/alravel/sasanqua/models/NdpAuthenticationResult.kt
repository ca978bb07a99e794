/*
 * Holds an id token and a refresh id token; either may be null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class NdpAuthenticationResult(
    val idToken: String? = null,
    val refreshIdToken: String? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
