/*
 * Declares suspending authentication steps: pre-authorization fetches, authenticating with an
 * NdpAuthentication body, refreshing with a refresh token, and saving or linking an id token.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.NdpAuthentication
import jp.ne.alravel.sasanqua.models.NdpAuthenticationResult
import jp.ne.alravel.sasanqua.models.PreAuthorizationResult

interface NdpAuthenticationRepository {

    suspend fun fetchPreAuthorization(): PreAuthorizationResult

    suspend fun refreshNdpAuthentication(refreshToken: String): NdpAuthenticationResult

    suspend fun fetchPreAuthorizationInfo(): PreAuthorizationResult

    suspend fun saveIdToken(idToken: String)

    /**
     * Returns Unit, unlike authenticateNdp, so success is shown only by returning without an
     * exception.
     */
    suspend fun linkNdpAuthentication(authenticationBody: NdpAuthentication,
                                      idToken: String)

    suspend fun authenticateNdp(authenticationBody: NdpAuthentication): NdpAuthenticationResult
}
