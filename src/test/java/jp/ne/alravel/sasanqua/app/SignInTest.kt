/*
 * Checks that signing in from the pre-login screen completes MainActivity's start-up and shows
 * HomeFragment. It also checks that a second MainActivity, started in the same process after the
 * first has finished, goes straight to home. Each wait goes through AppLauncher.idleUntil and
 * fails with the given message when home never appears.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.screen.home.HomeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun signingInFromThePreLoginScreenFinishesTheStartUpAndShowsHome() {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        assertTrue("home not shown", AppLauncher.idleUntil { AppSignIn.shown<HomeFragment>(activity) != null })
    }

    @Test
    fun theAppStartedAgainAfterItsWindowClosedOpensOnHome() {
        AppLauncher.startServer()
        val first = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(first)
        assertTrue("home not shown", AppLauncher.idleUntil { AppSignIn.shown<HomeFragment>(first) != null })
        // The back key closes the window; the process, its start-up done, stays.
        first.finish()

        // No signIn call here, so home can only show if the first activity's session carries over.
        val again = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        assertTrue("home not shown again", AppLauncher.idleUntil { AppSignIn.shown<HomeFragment>(again) != null })
    }
}
