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
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePassword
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
 * Jobs 111 and 112: the software one-time password, opened from the side menu. A token registered
 * by typing its setup code is kept on the device and its passwords are shown; a code that is not a
 * setup code is refused and nothing is kept.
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
}
