package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import android.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.enums.CrossType
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.models.DomesticStockCrossFollow
import jp.ne.alravel.sasanqua.models.DomesticStockPriceChangeFollow
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockCrossCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockPriceChangeCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.buildFollowMessage
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.followMessage
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.market.RxErrors
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.core.rx.RxOptional
import standin.server.Account

/**
 * The follow feed lists the server's notices on the user's stocks and a notice
 * opens what it tells of; the settings switch a follow type off on the server.
 */
@RunWith(RobolectricTestRunner::class)
class FollowTest {

    @get:Rule val rxErrors = RxErrors()

    private lateinit var account: Account

    /** Signs in and opens the follow feed as the home screen's follow icon does. */
    private fun openFollow(): MainActivity {
        val server = AppLauncher.startServer()
        account = server.brokerage.accounts.first { it.loginId == "sample01" }
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        val home = EntryPoints.awaitScreen(activity, "HomeFragment")
        activity.router.navigateTo(home, "nav/follow", null, null, false, null)
        // sample01 holds the stocks of the server's first analyst reports.
        val feed = EntryPoints.awaitScreen(activity, "FollowFragment").requireView()
        // The day's sharp moves of held stocks come first; the user scrolls down to the reports.
        assertTrue(MarketScreens.awaitScrolledText(feed, activity.getString(R.string.follow_analyst_report_title)))
        assertTrue(MarketScreens.awaitText(feed, "はやて自動車"))
        // Each notice shows when it came (a report's at 8:00 of its day).
        assertTrue(AppLauncher.idleUntil { MarketScreens.texts(feed).any { Regex("\\d+/\\d+ 8:00").matches(it) } })
        assertEquals(listOf<Throwable>(), rxErrors.caught)
        return activity
    }

    @Test
    fun theFeedListsTheNoticesAndAReportNoticeOpensTheReport() {
        val activity = openFollow()
        val feed = EntryPoints.awaitScreen(activity, "FollowFragment").requireView()
        MarketScreens.tap(feed, activity.getString(R.string.follow_analyst_report_title))
        EntryPoints.awaitScreen(activity, "ValvoBexPreviewFragment")
    }

    /** Opens the follow settings from the feed's setting icon, then the detail of the type titled [title]. */
    private fun openSettingDetail(activity: MainActivity, title: Int): android.view.View {
        val window = activity.window.decorView
        val icon = SasanquaFontIcons.Icon.SS_SETTING
        MarketScreens.tap(window, MarketScreens.texts(window).first { it == icon.character.toString() || it == "{${icon.name}}" })
        val settings = EntryPoints.awaitScreen(activity, "FollowSettingFragment").requireView()
        MarketScreens.tap(settings, activity.getString(title))
        return EntryPoints.awaitScreen(activity, "FollowSettingDetailFragment").requireView()
    }

    @Test
    fun aFollowTypeSwitchedOffIsSavedOnTheServer() {
        val activity = openFollow()
        val detail = openSettingDetail(activity, R.string.follow_setting_domestic_stock_analyst_report_title)
        var follow: SwitchCompat? = null
        // The first switch is the follow switch; it shows the server's setting (on) once loaded.
        assertTrue(AppLauncher.idleUntil { follow = AppSignIn.views(detail).filterIsInstance<SwitchCompat>().firstOrNull(); follow?.isChecked == true })
        follow!!.performClick()
        // Switching follow off switches its push off with it.
        assertTrue(AppLauncher.idleUntil { account.followSettings["DOMESTIC_STOCK_ANALYST_REPORT"] != null })
        assertEquals(false to false, account.followSettings["DOMESTIC_STOCK_ANALYST_REPORT"])
    }

    @Test
    fun thePriceChangeThresholdChoicesReadAsOnePhraseEach() {
        val detail = openSettingDetail(openFollow(), R.string.follow_setting_stock_price_change_title)
        // Each choice's first line is its name and what it sets: how many notifications come.
        assertTrue(MarketScreens.awaitText(detail, "Standard notifications"))
        assertTrue(listOf("More notifications", "Fewer notifications").all { it in MarketScreens.texts(detail) })
    }

    @Test
    fun aNoticeOfAStockWithNoExchangeNamesTheStockAlone() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LGDefaultWhiteTheme)
        // The server may leave a notice's exchange out; the stock is then named without one.
        val move = DomesticStockPriceChangeFollow("FPC7203", FollowType.DOMESTIC_STOCK_PRICE_CHANGE, null, "7203", "はやて自動車", null, "1960", "80", "4.26")
        val moveText = Observable.just(RxOptional(DomesticStockPriceChangeCellModel(move))).followMessage(context).blockingFirst().toString()
        assertEquals("Your holding はやて自動車 rose sharply.", moveText)
        val cross = DomesticStockCrossFollow("FCR7203", FollowType.DOMESTIC_STOCK_CROSS, null, "7203", "はやて自動車", null, CrossType.GOLDEN)
        val crossText = Observable.just(RxOptional(DomesticStockCrossCellModel(cross))).buildFollowMessage(context).blockingFirst().toString()
        assertEquals("Your holding はやて自動車 formed a golden cross.", crossText)
    }
}
