package jp.ne.alravel.sasanqua.view.screen.login

import android.graphics.drawable.GradientDrawable
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.state.LoginProcessStateType
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.view.screen.common.MaintenanceFragment
import jp.ne.alravel.sasanqua.view.screen.firstinstruction.changeinitpassword.ChangeInitPasswordFragment
import jp.ne.alravel.sasanqua.view.screen.home.HomeFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.util.initializer.InitializeState
import simplex.laguna.util.initializer.InitializeStateHolder
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The login method chosen after login (and changed in the settings), the biometric
 * login and the silent auto-login with the stored refresh token, the terms of use read before they
 * are agreed to (and from the menu), and the initial password that must be changed on the online
 * service before the start-up goes on, or the user logs out.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    private fun settings(activity: MainActivity) = activity.kodein.direct.instance<ApplicationPropertyRepository>()

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** Opens the side menu as the home screen's menu button does. */
    private fun openMenu(activity: MainActivity): View {
        Thread.sleep(600)
        activity.router.showModal("modal/menu", mapOf("naviBarHeight" to 0), ModalPresentationStyle.OVER_FULL_SCREEN)
        val menu = EntryPoints.awaitScreen(activity, "MenuFragment").requireView()
        settle()
        return menu
    }

    /** Whether the settings' login row reading [label] shows the checked mark. */
    private fun isChecked(settingsView: View, label: String): Boolean {
        var row: View = AppSignIn.views(settingsView).first { it is TextView && it.text.toString() == label }
        while (AppSignIn.views(row).none { it is ImageViewWrapper }) row = row.parent as View
        val mark = AppSignIn.views(row).filterIsInstance<ImageViewWrapper>().first()
        return mark.vm.imageResource.value?.value == mark.context.getResIdFromTheme(R.attr.lg_check_on)
    }

    @Test
    fun theLoginMethodChosenAfterLoginIsKeptAndCanBeChangedInTheSettings() {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)

        val authSetting = EntryPoints.awaitScreen(activity, "AuthSettingFragment")
        // The card is drawn in the theme's background colour over the dimmed screen behind it.
        val title = activity.getString(R.string.home_auth_setting_title)
        assertTrue(MarketScreens.awaitText(authSetting.requireView(), title))
        val label: View = AppSignIn.views(authSetting.requireView()).first { it is TextView && it.text.toString() == title }
        val colours = generateSequence(label) { it.parent as? View }.mapNotNull { (it.background as? GradientDrawable)?.color?.defaultColor }.toList()
        assertTrue(colours.map(Integer::toHexString).toString(),
            activity.getColorFromTheme(R.attr.lg_color_background) in colours && activity.getColorFromTheme(R.attr.lg_color_dialog_background) in colours)
        // The buttons' labels are written in the theme's colours for them, readable on the buttons.
        val labelColours = listOf(R.string.home_auth_setting_bio_button, R.string.home_auth_setting_auto_button).map { title ->
            (AppSignIn.views(authSetting.requireView()).first { it is TextView && it.isShown && it.text.toString() == activity.getString(title) } as TextView).currentTextColor
        }
        assertEquals(listOf(R.attr.lg_color_primary_invert, R.attr.lg_color_primary).map(activity::getColorFromTheme), labelColours)
        LoginScreens.tapShown(authSetting.requireView(), activity.getString(R.string.home_auth_setting_auto_button))
        assertTrue(AppLauncher.idleUntil { !authSetting.isResumed })
        assertTrue(settings(activity).isAutoAuthEnabled)
        assertFalse(settings(activity).isBiometricAuthEnabled)
        assertTrue(settings(activity).refreshToken != null)
        PostLoginModals.closeAll(activity)

        // The settings' login section shows the choice; the user goes back to the normal login.
        MarketScreens.tap(openMenu(activity), activity.getString(R.string.menu_button_setting))
        settle()
        val settingsView = EntryPoints.awaitScreen(activity, "SettingFragment").requireView()
        assertTrue(MarketScreens.awaitText(settingsView, activity.getString(R.string.setting_section_header_login)))
        assertTrue(AppLauncher.idleUntil { isChecked(settingsView, activity.getString(R.string.setting_label_auto_login)) })
        Thread.sleep(600)
        MarketScreens.tap(settingsView, activity.getString(R.string.setting_label_normal_login))
        assertTrue(AppLauncher.idleUntil { isChecked(settingsView, activity.getString(R.string.setting_label_normal_login)) })
        assertFalse(isChecked(settingsView, activity.getString(R.string.setting_label_auto_login)))
        // No refresh token is kept for the normal login (a cleared setting reads back empty).
        assertFalse(settings(activity).isAutoAuthEnabled)
        assertTrue(settings(activity).refreshToken.isNullOrEmpty())
    }

    @Test
    fun aBiometricLoginUsesTheStoredRefreshToken() {
        // The device has a fingerprint enrolled.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val server = AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        val authSetting = EntryPoints.awaitScreen(activity, "AuthSettingFragment")
        LoginScreens.tapShown(authSetting.requireView(), activity.getString(R.string.home_auth_setting_bio_button))
        assertTrue(AppLauncher.idleUntil { settings(activity).isBiometricAuthEnabled })
        PostLoginModals.closeAll(activity)

        // Logging out keeps the refresh token for the biometric login.
        MarketScreens.tap(openMenu(activity), activity.getString(R.string.menu_logout))
        val preLogin = MarketScreens.await<PreLoginFragment>(activity)
        val stored = settings(activity).refreshToken!!
        // Two trips to the background and back before the finger.
        repeat(2) { AppLauncher.toBackgroundAndBack(activity) }
        Thread.sleep(600)
        LoginScreens.tapShown(preLogin.requireView(), activity.getString(R.string.loginWithBiometricAuthentication))
        assertTrue(AppLauncher.idleUntil { ShadowBiometricPrompt.getCurrentPrompt() != null })
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // A third trip while the sign-in is on its way to the server.
        val login = activity.kodein.direct.instance<LoginSessionHolder>().stateStream
        assertTrue(AppLauncher.idleUntil { login.blockingFirst().type in setOf(LoginProcessStateType.LOGIN_PROGRESS, LoginProcessStateType.LOGIN) })
        AppLauncher.toBackgroundAndBack(activity)

        val state = activity.kodein.direct.instance<InitializeStateHolder>()
        assertTrue(AppLauncher.idleUntil(60_000) { state.stateSubject.value == InitializeState.INITIALIZED })
        assertTrue(AppLauncher.idleUntil { AppSignIn.shown<HomeFragment>(activity) != null })
        // The server traded the stored token for a new session and a new token, which the app keeps,
        // with no failure alert over home (one sign-in, not one a trip).
        AppLauncher.idleUntil(3_000) { settings(activity).refreshToken == null }
        assertEquals(emptyList<String>(), AppLauncher.shownFragments(activity.supportFragmentManager).mapNotNull { (it as? AlertDialogFragment)?.message })
        assertNotNull(settings(activity).refreshToken)
        assertNotEquals(stored, settings(activity).refreshToken)
        assertNull(server.brokerage.refresh(stored))
    }

    /** The login page gives the stored proxy credentials to the proxy's sign-in request alone and cancels another host's. */
    @Test
    fun theLoginPageGivesTheProxyCredentialsToTheProxyAlone() {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        check(AppLauncher.idleUntil { AppSignIn.shown<PreLoginFragment>(activity) != null }) { "no pre-login screen" }
        MarketScreens.tap(AppSignIn.shown<PreLoginFragment>(activity)!!.requireView(), activity.getString(R.string.login))
        var login: WebView? = null
        assertTrue(AppLauncher.idleUntil {
            login = AppSignIn.shown<LoginFragment>(activity)?.view?.let { AppSignIn.views(it) }?.filterIsInstance<WebView>()?.firstOrNull()
            login != null
        })
        activity.kodein.direct.instance<ProxyAuthenticator>().setCredentials("proxy-user", "proxy-pass")
        assertEquals(listOf("cancel", "proxy-user:proxy-pass"), AppSignIn.authAnswers(login!!))
    }

    @Test
    fun theTermsOfUseAreReadFromTheTermsBeforeAgreeingAndFromTheMenu() {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        val terms = LoginScreens.signInUpToTheTerms(activity, agree = false)
        // The "Terms of Use" link of the agreement text opens the terms.
        val link = activity.getString(R.string.firstIntrodution_content_agreement_text_part1)
        val text = AppSignIn.views(terms).filterIsInstance<TextView>().first { link in it.text }
        val at = text.text.indexOf(link)
        Thread.sleep(600)
        (text.text as Spanned).getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(text)
        var policy = EntryPoints.awaitScreen(activity, "UserPolicyFragment")
        assertTrue(MarketScreens.awaitText(policy.requireView(), "第1条（目的）"))
        Thread.sleep(600)
        LoginScreens.tapToolbarClose(policy)
        LoginScreens.agreeToTheTerms(activity, EntryPoints.awaitScreen(activity, "FirstInstructionFragment").requireView())
        val state = activity.kodein.direct.instance<InitializeStateHolder>()
        assertTrue(AppLauncher.idleUntil(60_000) { state.stateSubject.value == InitializeState.INITIALIZED })
        PostLoginModals.closeAll(activity)

        // The menu's Policy shows them again.
        MarketScreens.tap(openMenu(activity), activity.getString(R.string.menu_label_policy))
        policy = EntryPoints.awaitScreen(activity, "UserPolicyFragment")
        assertTrue(MarketScreens.awaitText(policy.requireView(), "第18条（準拠法および裁判管轄）"))
    }

    @Test
    fun anInitialPasswordMustBeChangedOnTheOnlineServiceBeforeTheStartUpGoesOn() {
        val server = AppLauncher.startServer()
        val account = server.brokerage.accounts.first { it.loginId == "sample01" }
        account.initPasswordChangeRequired = true
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        LoginScreens.signInUpToTheTerms(activity)

        var screen = MarketScreens.await<ChangeInitPasswordFragment>(activity)
        val change = activity.getString(R.string.change_init_password_change_modal_title)
        // Closing the online service without changing the password: the app asks again and waits.
        Thread.sleep(600)
        LoginScreens.tapShown(screen.requireView(), change)
        var ols = EntryPoints.awaitScreen(activity, "ExternalUrlFragment")
        val page = AppSignIn.views(ols.requireView()).filterIsInstance<WebView>().first()
        assertEquals(activity.getString(R.string.URL_OLS_TOP), shadowOf(page).lastLoadedUrl)
        LoginScreens.tapToolbarClose(ols)
        var alert: android.app.AlertDialog? = null
        assertTrue(AppLauncher.idleUntil { alert = LoginScreens.alert(activity); alert != null })
        assertEquals(activity.getString(R.string.change_init_password_ask_modal_body), LoginScreens.message(alert!!))
        LoginScreens.ok(alert!!)
        screen = MarketScreens.await<ChangeInitPasswordFragment>(activity)
        val state = activity.kodein.direct.instance<InitializeStateHolder>()
        assertNotEquals(InitializeState.INITIALIZED, state.stateSubject.value)

        // Logging out there, as the menu's Log out does, ends the session on the server and returns to the pre-login screen.
        val idToken = activity.kodein.direct.instance<LoginSessionHolder>().idToken
        assertTrue(server.brokerage.sessionFor(idToken) != null)
        Thread.sleep(600)
        LoginScreens.tapShown(screen.requireView(), activity.getString(R.string.change_init_password_logout))
        assertTrue(AppLauncher.idleUntil { alert = LoginScreens.alert(activity); alert != null })
        LoginScreens.ok(alert!!)
        MarketScreens.await<PreLoginFragment>(activity)
        assertNull(AppSignIn.shown<LoginFragment>(activity))
        assertTrue(AppLauncher.idleUntil { server.brokerage.sessionFor(idToken) == null })

        // Logged in again, the user changes it there this time (the online service records it) and closes it.
        LoginScreens.logIn(activity)
        screen = MarketScreens.await<ChangeInitPasswordFragment>(activity)
        Thread.sleep(600)
        LoginScreens.tapShown(screen.requireView(), change)
        ols = EntryPoints.awaitScreen(activity, "ExternalUrlFragment")
        account.initPasswordChangeRequired = false
        LoginScreens.tapToolbarClose(ols)
        assertTrue(AppLauncher.idleUntil(60_000) { state.stateSubject.value == InitializeState.INITIALIZED })
        assertTrue(AppLauncher.idleUntil { AppSignIn.shown<HomeFragment>(activity) != null })
    }

    @Test
    fun anAutoLoginUsesTheStoredRefreshTokenWhenTheAppStartsOver() {
        val server = AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        val authSetting = EntryPoints.awaitScreen(activity, "AuthSettingFragment")
        LoginScreens.tapShown(authSetting.requireView(), activity.getString(R.string.home_auth_setting_auto_button))
        assertTrue(AppLauncher.idleUntil { settings(activity).isAutoAuthEnabled })
        PostLoginModals.closeAll(activity)
        val stored = settings(activity).refreshToken!!

        // The service goes into maintenance; the settings the user opens from the menu find it so. On a slow
        // phone their answer comes while the app under them is still sliding away (one task at a time here):
        // the maintenance screen waits for them to close.
        val menu = openMenu(activity)
        server.brokerage.maintenance = "DAILY"
        val asked = CountDownLatch(1)
        server.beforeAnswer = { if (it.path.endsWith("/user/setting/push")) asked.countDown() }
        val root = activity.router.rootFragment
        val label = AppSignIn.views(menu).first { it is TextView && it.text.toString() == activity.getString(R.string.menu_button_setting) }
        generateSequence(label) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && !asked.await(if (root.view != null && !root.isAdded) 200 else 0, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).runOneTask()
        Thread.sleep(500)
        val settingsScreen = EntryPoints.awaitScreen(activity, "SettingFragment")
        Thread.sleep(600)
        LoginScreens.tapToolbarClose(settingsScreen)
        val maintenance = MarketScreens.await<MaintenanceFragment>(activity)
        // Once it is open again, the refresh button starts the app over: the loading screen logs in silently.
        server.brokerage.maintenance = null
        Thread.sleep(600)
        AppSignIn.views(LoginScreens.toolbarOf(maintenance)).last { it.hasOnClickListeners() && it.isShown }.performClick()
        val state = activity.kodein.direct.instance<InitializeStateHolder>()
        assertTrue(AppLauncher.idleUntil(60_000) { settings(activity).refreshToken != stored && state.stateSubject.value == InitializeState.INITIALIZED && AppSignIn.shown<HomeFragment>(activity) != null })
        assertNull(AppSignIn.shown<PreLoginFragment>(activity))
        // The server traded the stored token for a new session and a new token, which the app keeps.
        assertNull(server.brokerage.refresh(stored))
    }
}
