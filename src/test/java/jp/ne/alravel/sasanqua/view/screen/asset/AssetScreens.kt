package jp.ne.alravel.sasanqua.view.screen.asset

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.CyveTraFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.views.tablayout.TabPagerFragment2

/** The asset screens as their user reaches them: signed in, the modals closed, then the asset tab or the home screen. */
object AssetScreens {

    /** Starts the app against the stand-in server started last, signs in as sample01 and closes the post-login modals. */
    fun signedIn(): MainActivity {
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        PostLoginModals.closeAll(activity)
        // The shared tap guard drops a tap that comes soon after the modals' last one.
        Thread.sleep(600)
        return activity
    }

    /** Taps the tab bar's asset tab and swipes its pager to the page of type [T]. */
    inline fun <reified T : Fragment> openAssetPage(activity: MainActivity): T {
        MarketScreens.tap(activity.findViewById<View>(R.id.lg_bottom_tab_bar)!!, activity.getString(R.string.tab_title_assets))
        val holdings = MarketScreens.await<CyveTraFragment>(activity)
        // The holding types are a pager of their own inside the asset pager.
        val pager = generateSequence(holdings.parentFragment) { it.parentFragment }
            .filterIsInstance<TabPagerFragment2>().first { it !is AssetContainerFragment }
        return MarketScreens.swipeTo(activity, pager)
    }

    /** Waits until the online service's page [page] (its path after /ols/) has been opened; its address. */
    fun openedOnlineService(activity: MainActivity, page: String): Uri? {
        var opened: Uri? = null
        AppLauncher.idleUntil {
            opened = generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.data }
                .firstOrNull { it.path == "/ols/$page" } ?: opened
            opened != null
        }
        return opened
    }

    /** The resumed screens' class names, for failure messages. */
    fun shown(activity: MainActivity): List<String> =
        AppLauncher.shownFragments(activity.supportFragmentManager).filter { it.isResumed }.map { it.javaClass.simpleName }

    fun views(root: View): List<View> = AppSignIn.views(root)

    /** The texts below [root] that are on screen (not in a hidden part). */
    fun shownTexts(root: View): List<String> =
        views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.filter { it.isNotEmpty() }

    /** Waits until [root] shows [text] in a part that is not hidden. */
    fun awaitShown(root: View, text: String): Boolean = AppLauncher.idleUntil { shownTexts(root).any { text in it } }
}
