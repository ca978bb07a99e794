/*
 * Wraps the authentication API client built on the inherited ndpClient, mapping each repository
 * method one-to-one onto a single API call. The repository keeps no token state of its own and
 * holds only the API client.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.NdpAuthenticationAPI as LoginControllerAPI
import jp.ne.alravel.sasanqua.models.NdpAuthentication
import jp.ne.alravel.sasanqua.models.NdpAuthenticationResult
import jp.ne.alravel.sasanqua.models.PreAuthorizationResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class LoginRepositoryImpl(override val kodein: Kodein) : NdpClientHolder.NdpClientHolderImpl(kodein), NdpAuthenticationRepository {
    private val api by newInstance { LoginControllerAPI(ndpClient) }
    /**
     * The two pre-authorization fetches differ only in the argument to loginEntry: a fixed code
     * here, and null in fetchPreAuthorization.
     */
    override suspend fun fetchPreAuthorizationInfo(): PreAuthorizationResult = api.loginEntry("0003")
    override suspend fun fetchPreAuthorization(): PreAuthorizationResult = api.loginEntry(null)
    override suspend fun refreshNdpAuthentication(refreshToken: String): NdpAuthenticationResult = api.checkRfidToken(refreshToken)
    /**
     * Passes the token to the API's logout call and discards any result.
     */
    override suspend fun saveIdToken(idToken: String) { api.logout(idToken) }
    /**
     * Sends the authentication body together with the id token to createAccessToken and returns
     * nothing to the caller.
     */
    override suspend fun linkNdpAuthentication(authenticationBody: NdpAuthentication, idToken: String) { api.createAccessToken(authenticationBody, idToken) }
    override suspend fun authenticateNdp(authenticationBody: NdpAuthentication): NdpAuthenticationResult = api.login(authenticationBody)
}
