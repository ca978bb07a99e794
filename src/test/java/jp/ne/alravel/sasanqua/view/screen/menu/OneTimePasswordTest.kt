package jp.ne.alravel.sasanqua.view.screen.menu

import android.os.Looper
import android.view.View
import android.widget.EditText
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import jp.ne.alravel.sasanqua.view.screen.login.LoginScreens
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePassword
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.qrcode.OneTimePasswordQrcodePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.extensions.ModalPresentationStyle
import java.time.Duration

/**
 * The software one-time password, opened from the side menu. A token registered
 * by typing its setup code is kept on the device and its passwords are shown; a code that is not a
 * setup code is refused and nothing is kept. A kept token can be renamed, then deleted after confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class OneTimePasswordTest {

    private val secret = "JBSWY3DPEHPK3PXP"

    /** Signs in, opens the side menu and its one-time password entry, then the code entry screen. */
    private fun openCodeEntry(): Pair<MainActivity, View> {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        activity.router.showModal("modal/menu", mapOf("naviBarHeight" to 0), ModalPresentationStyle.OVER_FULL_SCREEN)
        val menu = EntryPoints.awaitScreen(activity, "MenuFragment").requireView()
        settle()
        MarketScreens.tap(menu, activity.getString(R.string.menu_label_one_time_password))
        settle()
        val list = EntryPoints.awaitScreen(activity, "OneTimePasswordFragment").requireView()
        MarketScreens.tap(list, activity.getString(R.string.M0067))
        return activity to EntryPoints.awaitScreen(activity, "OneTimePasswordCodeFragment").requireView()
    }

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun tokens(activity: MainActivity) =
        activity.kodein.direct.instance<UserSettingsRepository>().oneTimePasswordInfoList

    @Test
    fun aTokenRegisteredByItsCodeShowsItsPasswords() {
        val (activity, entry) = openCodeEntry()
        val fields = AppSignIn.views(entry).filterIsInstance<EditText>()
        fields[0].setText(secret)
        fields[1].setText("検証用トークン")
        MarketScreens.tap(entry, activity.getString(R.string.M0057))
        assertTrue(AppLauncher.idleUntil { tokens(activity).size == 1 })

        val list = EntryPoints.awaitScreen(activity, "OneTimePasswordFragment").requireView()
        assertTrue(MarketScreens.awaitText(list, "検証用トークン"))
        // The password of this 30-second window (or of the one just ended) is shown.
        val now = System.currentTimeMillis() / 1000
        val expected = setOf(OneTimePassword.generateCode(secret, now), OneTimePassword.generateCode(secret, now - 30))
        assertTrue(AppLauncher.idleUntil { MarketScreens.texts(list).any { it.replace(" ", "") in expected } })
    }

    @Test
    fun aCodeThatIsNotASetupCodeIsRefused() {
        val (activity, entry) = openCodeEntry()
        val fields = AppSignIn.views(entry).filterIsInstance<EditText>()
        fields[0].setText("!!!")
        fields[1].setText("検証用トークン")
        MarketScreens.tap(entry, activity.getString(R.string.M0057))
        AppLauncher.idleUntil(1_000) { false }
        assertTrue(tokens(activity).isEmpty())
        // The entry screen stays open for another try.
        assertTrue(AppSignIn.views(entry).any { it is EditText && it.isShown })
    }

    @Test
    fun aTokenIsRenamedThenDeletedAfterConfirmation() {
        val (activity, entry) = openCodeEntry()
        val fields = AppSignIn.views(entry).filterIsInstance<EditText>()
        fields[0].setText(secret)
        fields[1].setText("検証用トークン")
        MarketScreens.tap(entry, activity.getString(R.string.M0057))
        assertTrue(AppLauncher.idleUntil { tokens(activity).size == 1 })
        EntryPoints.awaitScreen(activity, "OneTimePasswordFragment")
        settle()
        Thread.sleep(600)
        // The list's toolbar offers editing once a token is kept.
        val screen = activity.window.decorView
        MarketScreens.tap(screen, activity.getString(R.string.one_time_password_code_header))
        var select = EntryPoints.awaitScreen(activity, "OneTimePasswordEditSelectFragment").requireView()
        Thread.sleep(600)
        // The edit screens are titled and labelled in words, not by their keys.
        assertTrue(MarketScreens.awaitText(screen, activity.getString(R.string.one_time_password_edit_select)))
        // The row of a kept token does not call it unregistered.
        assertTrue("Not registered" !in MarketScreens.texts(select))
        MarketScreens.tap(select, "検証用トークン")
        var detail = EntryPoints.awaitScreen(activity, "OneTimePasswordEditDetailFragment").requireView()
        assertTrue(MarketScreens.awaitText(detail, activity.getString(R.string.one_time_password_code_display)))
        assertTrue(listOf("Edit select", "Edit detail", "Code display").none { it in MarketScreens.texts(screen) })
        val name = AppSignIn.views(detail).filterIsInstance<EditText>().first()
        assertEquals("検証用トークン", name.text.toString())
        // An empty name cannot be saved.
        name.setText("")
        val save = AppSignIn.views(detail).first { it is android.widget.Button && it.text == "Save" }
        assertTrue(AppLauncher.idleUntil { !save.isEnabled })
        name.setText("業務用トークン")
        assertTrue(AppLauncher.idleUntil { save.isEnabled })
        Thread.sleep(600)
        save.performClick()
        assertTrue(AppLauncher.idleUntil { tokens(activity).single().displayName == "業務用トークン" })

        // Deleting asks first, then removes the token.
        select = EntryPoints.awaitScreen(activity, "OneTimePasswordEditSelectFragment").requireView()
        settle()
        Thread.sleep(600)
        MarketScreens.tap(select, "業務用トークン")
        detail = EntryPoints.awaitScreen(activity, "OneTimePasswordEditDetailFragment").requireView()
        Thread.sleep(600)
        MarketScreens.tap(detail, activity.getString(R.string.M0059))
        var alert: android.app.AlertDialog? = null
        assertTrue(AppLauncher.idleUntil { LoginScreens.alert(activity).also { alert = it } != null })
        assertEquals(tokens(activity).size, 1)
        LoginScreens.ok(alert!!)
        assertTrue(AppLauncher.idleUntil { tokens(activity).isEmpty() })
    }

    @Test
    fun aScannedSetupCodeKeepsItsLabelAndOtherTextIsRefusedWithoutACrash() {
        // The code is scanned on the code entry screen.
        val (activity) = openCodeEntry()
        val presenter = OneTimePasswordQrcodePresenter(null, activity.kodein, activity)
        // A plus sign in the account label stays a plus sign.
        assertTrue(presenter.handleScannedCode("otpauth://totp/ACME:a+b?secret=$secret&issuer=ACME"))
        assertEquals("ACME(ACME:a+b)", tokens(activity).single().displayName)
        // A QR code that is not a setup code, with a lone percent sign, is refused and nothing is kept.
        assertFalse(presenter.handleScannedCode("100% off"))
        assertEquals(1, tokens(activity).size)
    }
}
