package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.models.Historical
import jp.ne.alravel.sasanqua.view.screen.dialogs.news.NewsDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.WeeklyLetterLastWeekFragment
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.fillWeekHistory
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek.WeeklyLetterNextWeekFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.MarketData
import java.time.Duration

/**
 * The weekly market letter, reached from its link. The top page leads to last
 * week's letter (holdings and favourite-stock rankings with their news, order and contract counts,
 * active orders), whose news items open the news; from there the next-week outlook and the
 * letter's end page follow.
 */
@RunWith(RobolectricTestRunner::class)
class WeeklyLetterTest {

    private fun openLastWeek(): Pair<MainActivity, WeeklyLetterLastWeekFragment> {
        AppLauncher.startServer()
        val activity = EntryPoints.startAndSignIn(
            Intent(Intent.ACTION_VIEW, Uri.parse("com.example.securitiesapp://portal.securities.example/weeklyletter"))
        )
        val top = EntryPoints.awaitScreen(activity, "WeeklyLetterTopFragment")
        // The top page's footer button (its message reads the same word).
        tapButton(top.requireView(), activity.getString(R.string.weeklyLetter_button_top))
        val lastWeek = MarketScreens.await<WeeklyLetterLastWeekFragment>(activity)
        // The first-view overlay fades out after about 1.2 seconds and then stops taking taps; the
        // main looper's clock is moved on past that.
        AppLauncher.idleUntil(1_000) { false }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        return activity to lastWeek
    }

    /** Taps the button labelled [text] below [root]. */
    private fun tapButton(root: View, text: String) {
        var button: Button? = null
        check(AppLauncher.idleUntil {
            button = AppSignIn.views(root).filterIsInstance<Button>().firstOrNull { it.text.toString() == text }
            button != null
        }) { "no button \"$text\":\n" + AppLauncher.dumpViews(root) }
        button!!.performClick()
        AppLauncher.idleUntil(500) { false }
    }

    private fun overlayOf(root: View, activity: MainActivity): View {
        val label = AppSignIn.views(root).filterIsInstance<android.widget.TextView>()
            .first { it.text.toString() == activity.getString(R.string.weeklyLetter_label_lastWeekAnimationOverView) }
        var view: View = label
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        return view
    }

    @Test
    fun lastWeeksLetterShowsTheRankingsAndCountsAndItsNewsOpenTheNews() {
        val (activity, lastWeek) = openLastWeek()
        val root = lastWeek.requireView()

        // The overlay has faded out and lets taps through to the letter.
        val overlay = overlayOf(root, activity)
        assertTrue(overlay.alpha == 0f && !overlay.isEnabled)

        assertTrue(MarketScreens.awaitText(root, activity.getString(R.string.weeklyLetter_header, "")))
        // The holdings ranking shows cards of the user's own stocks, gainers and losers.
        val holdings = listOf("7203", "6758", "8306", "9432", "1306").map { MarketData.stock(it)!!.shortName }
        assertTrue(AppLauncher.idleUntil { MarketScreens.texts(root).any { it in holdings } })
        assertTrue(MarketScreens.awaitText(root, activity.getString(R.string.weeklyLetter_label_gainers)))
        assertTrue(MarketScreens.awaitText(root, activity.getString(R.string.weeklyLetter_label_losers)))
        // The order and contract counts; sample01 trades on margin, so its margin rows are shown too.
        assertTrue(MarketScreens.awaitText(root, activity.getString(R.string.weeklyLetter_label_contractCount)))
        val margin = activity.getString(R.string.weeklyLetter_label_marginTransaction)
        assertTrue(AppLauncher.idleUntil {
            AppSignIn.views(root).filterIsInstance<android.widget.TextView>().any { it.text.toString() == margin && it.isShown }
        })
        assertTrue(MarketScreens.awaitText(root, activity.getString(R.string.weeklyLetter_label_validOrders)))

        // Each holding card lists the stock's newest news; today's market-open news is about
        // three of the holdings.
        val news = MarketData.news.first { it.id == "N0002" }
        assertTrue("no card shows \"${news.title}\":\n" + AppLauncher.dumpViews(root), MarketScreens.awaitText(root, news.title))
        MarketScreens.tap(root, news.title)
        val detail = MarketScreens.await<NewsDetailFragment>(activity)
        assertTrue(MarketScreens.awaitText(detail.requireView(), news.body))
    }

    @Test
    fun fromLastWeekTheLetterGoesOnToNextWeekAndItsEnd() {
        val (activity, lastWeek) = openLastWeek()

        tapButton(lastWeek.requireView(), activity.getString(R.string.weeklyLetter_button_nextWeek))
        val nextWeek = MarketScreens.await<WeeklyLetterNextWeekFragment>(activity)
        val nextRoot = nextWeek.requireView()
        assertTrue(MarketScreens.awaitText(nextRoot, activity.getString(R.string.weeklyLetter_settlement_asset_holdings_schedule)))
        assertTrue(MarketScreens.awaitText(nextRoot, activity.getString(R.string.weeklyLetter_settlement_favorite_stocks_schedule)))

        tapButton(nextRoot, activity.getString(R.string.weeklyLetter_button_nextWeek))
        val end = EntryPoints.awaitScreen(activity, "WeeklyLetterLastFragment")
        // The end page holds no list of letters: its title and words say the letter ends, and its button closes it.
        assertTrue(MarketScreens.awaitText(end.requireView(), activity.getString(R.string.weeklyLetter_message_last)))
        assertTrue(listOf("Last title", "Choose a past weekly letter to read.", "Past letters").none { it in MarketScreens.texts(activity.window.decorView) })
        tapButton(end.requireView(), activity.getString(R.string.weeklyLetter_button_last))
        assertTrue(AppLauncher.idleUntil { !end.isAdded })
    }

    @Test
    fun aQuoteWithoutADateStillFillsTheWeek() {
        // Monday to Friday with one undated quote: a leading slot and five day slots.
        val week = listOf(Historical("100", null, null)).fillWeekHistory("2024-01-08", "2024-01-12", RuntimeEnvironment.getApplication())
        assertEquals(6, week.size)
    }
}
