/*
 * postSignInForm posts the sign-in form straight to the auth endpoint from the pre-authorization,
 * with redirects off so the Location header can be read. signIn chains the whole flow:
 * pre-authorization, the form post, the code from the redirect's fragment, the NDP token exchange,
 * and storing the tokens in LoginSessionHolder. LoginRepositoryTest starts its own server in setUp
 * and points ServerAddressInterceptor at it through a system property, which tearDown removes
 * again.
 */
package jp.ne.alravel.sasanqua.repository

import app.crypto.UuidProvider
import jp.ne.alravel.sasanqua.enums.LoginMethodType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.NdpAuthentication
import jp.ne.alravel.sasanqua.models.PreAuthorizationResult
import jp.ne.alravel.sasanqua.models.Session
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/** Posts the sign-in form as the login WebView would; the redirect, when the password is right. */
fun postSignInForm(pre: PreAuthorizationResult, loginId: String, password: String): okhttp3.Response =
    OkHttpClient.Builder().followRedirects(false).build().newCall(
        Request.Builder().url(pre.authEndpointUrl!!).post(
            FormBody.Builder().add("state", pre.state!!).add("text01", loginId).add("password", password).build()
        ).build()
    ).execute()

/** Logs in through the app's login repository, the way LoginPresenter does after the redirect. */
suspend fun signIn(kodein: Kodein, loginId: String, password: String) {
    // The repository and the session holder come from the same kodein, so the session lands in
    // that container's holder.
    val loginRepository = kodein.direct.instance<LoginRepository>()
    val pre = loginRepository.fetchPreAuthorization()
    // The !! makes a wrong password fail here, since only an accepted post carries a Location
    // header.
    val redirect = postSignInForm(pre, loginId, password).header("Location")!!
    // Only the part after # is split: for …#code=abc&state=xyz the map is code to abc and state to
    // xyz, and code gives abc. A pair without = would throw on it[1].
    val code = redirect.substringAfter("#").split("&").map { it.split("=") }.associate { it[0] to it[1] }.getValue("code")
    val tokens = loginRepository.authenticateNdp(NdpAuthentication(code, UuidProvider.getOrCreateUuid(), "APL001", pre.sessionValue))
    // The tokens' refreshIdToken goes into the session's refreshToken, with the login method
    // NORMAL.
    kodein.direct.instance<LoginSessionHolder>().setSession(Session().apply {
        idToken = tokens.idToken
        refreshToken = tokens.refreshIdToken
        loginMethod = LoginMethodType.NORMAL
    })
}

/** Logging in through the stand-in's sign-in page: a wrong password is refused and gets no session. */
@RunWith(RobolectricTestRunner::class)
class LoginRepositoryTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server.
     */
    private val server = StandInServer()

    @Before
    fun setUp() {
        server.start()
        // Set before any request, so the repository's calls go to this server's address.
        System.setProperty(ServerAddressInterceptor.PROPERTY, server.address)
    }

    @After
    fun tearDown() {
        // Cleared so the address does not outlive this test.
        System.clearProperty(ServerAddressInterceptor.PROPERTY)
        server.stop()
    }

    @Test
    fun wrongPasswordIsRefused() = runBlocking {
        val kodein = (RuntimeEnvironment.getApplication() as KodeinAware).kodein
        val loginRepository = kodein.direct.instance<LoginRepository>()
        val pre = loginRepository.fetchPreAuthorization()

        val page = postSignInForm(pre, "sample01", "wrong-password")
        // A refused password returns the page itself, with no redirect.
        assertNull(page.header("Location"))
        assertTrue(page.body!!.string().contains("パスワードが正しくありません"))
        // Without the redirect's code the token request is refused.
        assertThrows(SasanquaException.UnauthorizedException::class.java) {
            // With an empty code the exchange throws UnauthorizedException, which assertThrows
            // catches from inside a nested runBlocking.
            runBlocking { loginRepository.authenticateNdp(NdpAuthentication("", UuidProvider.getOrCreateUuid(), "APL001", pre.sessionValue)) }
        }

        // A fresh pre-authorization is fetched for the second post, and the right password gets
        // the redirect.
        val accepted = postSignInForm(loginRepository.fetchPreAuthorization(), "sample01", "pass1234")
        assertNotNull(accepted.header("Location"))
    }
}
