package jp.ne.alravel.sasanqua.view.screen.login

import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.view.screen.common.MaintenanceFragment
import jp.ne.alravel.sasanqua.view.screen.common.TemporaryMaintenanceFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * While the service is in maintenance its message replaces the app; the toolbar's refresh
 * button starts the app again, which shows the temporary-maintenance message while that lasts and
 * the pre-login screen once the service is open.
 */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest {

    /** Taps the refresh button the maintenance screen puts on the toolbar. */
    private fun refresh(screen: Fragment) {
        Thread.sleep(600)
        AppSignIn.views(LoginScreens.toolbarOf(screen)).last { it.hasOnClickListeners() && it.isShown }.performClick()
        AppLauncher.idleUntil(500) { false }
    }

    @Test
    fun maintenanceScreensReplaceTheAppUntilTheServiceIsOpen() {
        val server = AppLauncher.startServer()
        server.brokerage.maintenance = "DAILY"
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())

        val daily = MarketScreens.await<MaintenanceFragment>(activity)
        assertTrue(MarketScreens.awaitText(daily.requireView(), activity.getString(R.string.M0032)))
        assertTrue(MarketScreens.awaitText(daily.requireView(), activity.getString(R.string.M0034)))

        server.brokerage.maintenance = "TEMPORARY"
        refresh(daily)
        val temporary = MarketScreens.await<TemporaryMaintenanceFragment>(activity)
        assertTrue(MarketScreens.awaitText(temporary.requireView(), activity.getString(R.string.M0244)))

        server.brokerage.maintenance = null
        refresh(temporary)
        MarketScreens.await<PreLoginFragment>(activity)
    }
}
