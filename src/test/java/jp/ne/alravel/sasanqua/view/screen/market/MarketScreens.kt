package jp.ne.alravel.sasanqua.view.screen.market

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.plugins.RxJavaPlugins
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.FintosContainerFragment
import org.junit.rules.ExternalResource
import simplex.laguna.ui.views.tablayout.TabPagerFragment2

/** The market tab as its user reaches it: signed in, the tab bar's market tab, then its pages. */
object MarketScreens {

    /** For a date under a chart's plot (e.g. "10/1", centred at [x]): whether it is whole inside [clip] (whole pixels) at 8 dp or more; null for other text. */
    fun wholeDate(text: String, x: Float, y: Float, paint: Paint, clip: Rect, density: Float): Boolean? {
        if (!text.matches(Regex("[0-9]+/[0-9]+"))) return null
        val half = paint.measureText(text) / 2
        return RectF(clip).apply { inset(-1f, -1f) }.contains(RectF(x - half, y + paint.ascent(), x + half, y + paint.descent())) && paint.textSize >= 8 * density
    }

    /** RSI's level labels "70" and "30" (right-aligned) as [chart] draws them, each with whether it is 8 dp or more and whole inside its plot. */
    fun levelLabels(chart: View): Map<String, Boolean> {
        val levels = mutableMapOf<String, Boolean>()
        chart.draw(object : Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                val ink = RectF(Rect().also { paint.getTextBounds(text, 0, text.length, it) }).apply { offset(x - paint.measureText(text), y) }
                if (text == "70" || text == "30") levels["$text ${paint.textSize}px $ink in $clipBounds"] =
                    paint.textSize >= 8 * chart.resources.displayMetrics.density && RectF(clipBounds).contains(ink)
                super.drawText(text, x, y, paint)
            }
        })
        return levels
    }

    /** Starts the stand-in server and the app, and signs in as sample01. */
    fun signedIn(): MainActivity {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        return activity
    }

    /** Taps the market tab of the tab bar and returns the market pager, which opens on its first page. */
    fun openMarketTab(activity: MainActivity): TabPagerFragment2 {
        PostLoginModals.closeAll(activity)
        // The shared tap guard drops a tap that comes soon after the modals' last one.
        Thread.sleep(600)
        // The tab bar's item: the home screen shows a "Market" heading too.
        tap(activity.findViewById<View>(R.id.lg_bottom_tab_bar)!!, activity.getString(R.string.tab_title_market))
        val first = await<FintosContainerFragment>(activity)
        return generateSequence(first.parentFragment) { it.parentFragment }.filterIsInstance<TabPagerFragment2>().first()
    }

    /** Swipes the market pager one page at a time until a page of type [T] is the one shown. */
    inline fun <reified T : Fragment> swipeTo(activity: MainActivity, pager: TabPagerFragment2): T {
        val viewPager = AppSignIn.views(pager.requireView()).filterIsInstance<ViewPager2>().first()
        repeat(8) {
            AppSignIn.shown<T>(activity)?.let { return it }
            viewPager.currentItem = viewPager.currentItem + 1
            AppLauncher.idleUntil(2_000) { AppSignIn.shown<T>(activity) != null }
        }
        return await(activity)
    }

    /** Swipes the market pager [pages] pages on (back, when negative). */
    fun swipe(pager: TabPagerFragment2, pages: Int = 1) {
        val viewPager = AppSignIn.views(pager.requireView()).filterIsInstance<ViewPager2>().first()
        viewPager.currentItem = viewPager.currentItem + pages
        AppLauncher.idleUntil(1_000) { false }
    }

    /** Waits for a resumed screen of type [T]. */
    inline fun <reified T : Fragment> await(activity: MainActivity): T {
        var screen: T? = null
        check(AppLauncher.idleUntil { screen = AppSignIn.shown<T>(activity); screen != null }) {
            "${T::class.java.simpleName} was not shown; shown: " +
                AppLauncher.shownFragments(activity.supportFragmentManager).map { it.javaClass.simpleName }
        }
        return screen!!
    }

    /** The texts shown below [root]. */
    fun texts(root: View): List<String> =
        AppSignIn.views(root).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    /** Waits until [root] shows [text]. */
    fun awaitText(root: View, text: String): Boolean = AppLauncher.idleUntil { texts(root).any { text in it } }

    /** Waits until [root] shows [text], scrolling its list on as a user does for rows below the fold. */
    fun awaitScrolledText(root: View, text: String): Boolean = AppLauncher.idleUntil {
        texts(root).any { text in it } || false.also {
            AppSignIn.views(root).filterIsInstance<RecyclerView>().firstOrNull { it.canScrollVertically(1) }?.let { it.scrollBy(0, it.height / 2) }
        }
    }

    /** Taps the view showing [text] below [root]: the nearest view that takes clicks, as a finger on that text does. */
    fun tap(root: View, text: String) {
        check(awaitText(root, text)) { "\"$text\" is not shown:\n" + AppLauncher.dumpViews(root) }
        val labels = AppSignIn.views(root).filterIsInstance<TextView>()
        val label = labels.firstOrNull { it.text.toString() == text } ?: labels.first { text in it.text.toString() }
        var target: View = label
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()
        AppLauncher.idleUntil(500) { false }
    }
}

/**
 * A test's rule that collects what reaches Rx's error handler: a throw inside a subscription
 * without an error handler, which on a device ends the app.
 */
class RxErrors : ExternalResource() {
    val caught = mutableListOf<Throwable>()
    override fun before() = RxJavaPlugins.setErrorHandler { caught += it }
    override fun after() = RxJavaPlugins.setErrorHandler(null)
}
