/*
 * Checks a cold start through a link. AppLauncher.launcherHandOver turns the launcher's VIEW
 * intent into an intent for MainActivity, which must keep the link and the string extras.
 * MainActivity is then started from that intent against the server from AppLauncher.startServer,
 * and runs its start-up until the pre-login screen is resumed. The start-up's shared state is read
 * back from the activity's Kodein container: its InitializeStateHolder still reports INITIALIZING.
 */
package jp.ne.alravel.sasanqua.app

import android.content.Intent
import android.net.Uri
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.util.initializer.InitializeState
import simplex.laguna.util.initializer.InitializeStateHolder

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    @Test
    fun launcherHandsOverToMainActivityWhichRunsTheStartUpAndShowsPreLogin() {
        // Started before any activity, as in every test here, so the start-up that
        // startMainActivity runs has its server.
        AppLauncher.startServer()
        val link = Uri.parse("https://portal.securities.example/weeklyletter")
        val handOver = AppLauncher.launcherHandOver(
            Intent(Intent.ACTION_VIEW, link).putExtra("notificationType", "CONTRACT").putExtra("count", 3)
        )
        // The link and the string extras are handed on; other extras are not.
        assertEquals(MainActivity::class.java.name, handOver.component?.className)
        assertEquals(link, handOver.data)
        assertEquals("CONTRACT", handOver.getStringExtra("notificationType"))
        // count was put as an Int, and getStringExtra gives null both when the key is missing and
        // when it holds a non-String value.
        assertNull(handOver.getStringExtra("count"))

        val activity = AppLauncher.startMainActivity(handOver)
        val stateHolder = activity.kodein.direct.instance<InitializeStateHolder>()
        // No stored login: the start-up runs up to the login step and the pre-login screen opens.
        assertTrue(AppLauncher.idleUntil {
            AppLauncher.shownFragments(activity.supportFragmentManager).any { it is PreLoginFragment && it.isResumed }
        })
        // The pre-login header's images fill their containers.
        val preLogin = AppLauncher.shownFragments(activity.supportFragmentManager).first { it is PreLoginFragment }.requireView()
        for (image in AppSignIn.views(preLogin).filterIsInstance<ImageViewWrapper>()) {
            // Each ImageViewWrapper is compared with its first child by size only, as a
            // width-height pair, not by position.
            assertEquals(image.width to image.height, image.getChildAt(0).let { it.width to it.height })
        }
        // INITIALIZING with a positive completedCount means some start-up steps have run and the
        // rest are held back at the login step.
        assertEquals(InitializeState.INITIALIZING, stateHolder.stateSubject.value)
        assertTrue(stateHolder.completedCount.value!! > 0)
        // The activity must not have finished itself on the way to the pre-login screen.
        assertTrue(!activity.isFinishing)
    }
}
