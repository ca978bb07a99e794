/*
 * Carries the parameters for an authorization request, from endpoint, client, scope and redirect
 * to state, nonce, code challenge, prompt, hint and request, plus a SessionValue. Every field is
 * nullable and defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class PreAuthorizationResult(
        val authEndpointUrl: String? = null,
        val responseType: String? = null,
        val clientId: String? = null,
        val scope: String? = null,
        val redirectUri: String? = null,
        val state: String? = null,
        val nonce: String? = null,
        val codeChallengeMethod: String? = null,
        val codeChallenge: String? = null,
        val prompt: String? = null,
        val loginHint: String? = null,
        val request: String? = null,
        val sessionValue: SessionValue? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
