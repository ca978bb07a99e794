/*
 * Signs in against a fresh server and finds the home screen's current-value heading. It clicks the
 * clickable view in the heading's row, then waits for the help screen by its class name. It then
 * taps the help's link text and checks that the WebView loaded the URL that ExternalUrl gives for
 * this activity.
 */
package jp.ne.alravel.sasanqua.view.screen.asset

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.screen.home.HomeFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The help icon beside the home screen's current value explains it and opens the page on how values are computed. */
@RunWith(RobolectricTestRunner::class)
class AssetValueHelpTest {

    @Test
    fun theCurrentValueHelpExplainsTheValueAndOpensItsDetails() {
        // Started first, because AssetScreens.signedIn starts the app against the server started
        // last.
        AppLauncher.startServer()
        val activity = AssetScreens.signedIn()
        val home = MarketScreens.await<HomeFragment>(activity).requireView()
        val heading = activity.getString(R.string.home_assets_currentValue)
        assertTrue(MarketScreens.awaitText(home, heading))
        // The help icon sits in the heading's row and carries no text.
        val row = AssetScreens.views(home).filterIsInstance<TextView>().first { it.text.toString() == heading }.parent as ViewGroup
        // The row itself is skipped; the first other view with a click listener is taken as the
        // help icon.
        AssetScreens.views(row).first { it !== row && it.hasOnClickListeners() }.performClick()

        val help = EntryPoints.awaitScreen(activity, "AssetCurrentValueHelpFragment")
        assertTrue(MarketScreens.awaitText(help.requireView(), activity.getString(R.string.M0028)))
        // The shared tap guard drops a tap that comes soon after the previous one.
        Thread.sleep(600)
        MarketScreens.tap(help.requireView(), activity.getString(R.string.M0029))

        val details = EntryPoints.awaitScreen(activity, "WebViewFragment")
        val page = AssetScreens.views(details.requireView()).filterIsInstance<WebView>().single()
        // Robolectric's shadow records the URL last passed to loadUrl.
        assertEquals(ExternalUrl.URL_ASSET_CURRENT_VALUE_DETAILS.url(activity), shadowOf(page).lastLoadedUrl)
    }
}
