package jp.ne.alravel.sasanqua.view.screen.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ContextThemeWrapper
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.chart.PannableChart
import com.github.mikephil.charting.components.YAxis
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppLauncher.x
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.enums.AppThemeType
import jp.ne.alravel.sasanqua.initialize.MainActivityHolder
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.SettlementInfoContentCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.SettlementInfoHeaderCell
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import simplex.laguna.ui.extensions.getColorFromTheme
import standin.server.Account
import standin.server.MarginPosition
import standin.server.MarketData
import java.time.Duration
import java.time.LocalDate

/**
 * The home screen (asset summary, transition chart, breakdown, margin call,
 * indices and their setting, earnings, FINTOS news, layout setting) and the display theme.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    private lateinit var account: Account

    /** Signs in as sample01 (after [prepare] changes its data on the server) and closes the post-login modals. */
    private fun home(prepare: (Account) -> Unit = {}): Pair<MainActivity, View> {
        val server = AppLauncher.startServer()
        account = server.brokerage.accounts.first { it.loginId == "sample01" }
        prepare(account)
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        PostLoginModals.closeAll(activity)
        // The shared tap guard drops a tap that comes soon after the modals' last one.
        Thread.sleep(600)
        return activity to MarketScreens.await<HomeFragment>(activity).requireView()
    }

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun label(root: View, text: String): TextView =
        AppSignIn.views(root).filterIsInstance<TextView>().first { it.text.toString() == text }

    /** The text of the view right after the label [title] in its row. */
    private fun valueAfter(root: View, title: String): String {
        val texts = MarketScreens.texts(root)
        return texts[texts.indexOf(title) + 1]
    }

    /** Taps [which] button of the alert shown and returns the alert's message. */
    private fun tapAlertButton(activity: MainActivity, which: Int): String {
        var alert: AlertDialog? = null
        assertTrue("no alert was shown", AppLauncher.idleUntil {
            alert = AppLauncher.shownFragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>().firstNotNullOfOrNull { it.dialog as? AlertDialog }
            alert != null
        })
        val message = alert!!.findViewById<TextView>(android.R.id.message)?.text.toString()
        alert!!.getButton(which).performClick()
        settle()
        return message
    }

    /** The switch in the row of the label [name]. */
    private fun switchOf(root: View, name: String): SwitchCompat {
        var row = label(root, name).parent as View
        while (AppSignIn.views(row).none { it is SwitchCompat }) row = row.parent as View
        return AppSignIn.views(row).filterIsInstance<SwitchCompat>().first()
    }

    /** Every text shown below [screen] reads at least 4.5:1 (WCAG) against the colour drawn behind it. */
    private fun assertReadable(screen: View) {
        val (contrast, text) = AppSignIn.views(screen).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }
            .map { AppLauncher.contrast(it) to it.text.toString() }
            .minByOrNull { it.first }!!
        assertTrue("'$text' reads %.2f:1 against its ground".format(contrast), contrast >= 4.5)
    }

    /** On a 3x phone, its sizes in dp as at 1x (the run's other home tests are at 1x). */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theHomeShowsTheAssetSummaryAndMasksIt() {
        val (activity, home) = home()
        val buyingPower = activity.getString(R.string.asset_holding_foreign_stock_purchasableAmount)
        assertTrue(AppLauncher.idleUntil { "%,d".format(account.cash) in MarketScreens.texts(home) })
        assertEquals("%,d".format(account.cash), valueAfter(home, buyingPower))
        // The tab screen leaves room for the tab bar.
        assertTrue("the tab bar is below the window", AppLauncher.tabBarInWindow(activity))

        // The profit or loss is signed and coloured from the theme by the app's own code.
        val evaluated = activity.getString(R.string.home_assets_evaluatedValue)
        val profitLoss = AppSignIn.views(home).filterIsInstance<TextView>().let { it[it.indexOf(label(home, evaluated)) + 1] }
        val sign = profitLoss.text.first()
        assertTrue(profitLoss.text.toString(), sign == '+' || sign == '-' || sign == '0')
        val colour = activity.getColorFromTheme(if (sign == '+') R.attr.lg_color_value_positive else if (sign == '-') R.attr.lg_color_value_negative else R.attr.lg_color_text)
        assertEquals(colour, profitLoss.currentTextColor)
        // Every text, 'Evaluated value' beside it too, reads against its ground.
        assertReadable(home)

        // The old NISA account's row title is formatted with the account's name and the year.
        val year = LocalDate.now().year.toString()
        val oldNisa = activity.getString(R.string.home_assets_nisa_old_title, activity.getString(R.string.enums_NisaAccount_NORMAL), year)
        assertTrue(MarketScreens.texts(home).toString(), oldNisa in MarketScreens.texts(home))
        assertEquals("1,860,000", valueAfter(home, oldNisa))

        // The mask switch hides the amounts.
        val masking = activity.getString(R.string.home_assets_masking)
        val switch = AppSignIn.views(label(home, masking).parent as View).filterIsInstance<SwitchCompat>().first()
        switch.performClick()
        settle()
        assertTrue(AppLauncher.idleUntil { valueAfter(home, evaluated) == activity.getString(R.string.masking_default) })
        assertFalse("%,d".format(account.cash) in MarketScreens.texts(home))
    }

    @Test
    fun theAssetTransitionChartShowsTheMonthUnderAFinger() {
        val (activity, home) = home()
        val chart = AppSignIn.views(home).filterIsInstance<PannableChart>().first()
        assertTrue(AppLauncher.idleUntil { chart.data?.getDataSetByIndex(0)?.entryCount == 12 })
        val bars = chart.data.getDataSetByIndex(0)
        val last = bars.getEntryForIndex(bars.entryCount - 1)
        // A finger held on this month's bar: the long press selects it and shows its month and total.
        val point = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(last.x, last.y / 2)
        val down = SystemClock.uptimeMillis()
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, point.x.toFloat(), point.y.toFloat(), 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        val month = LocalDate.now().let { "${it.year}/${it.monthValue}" }
        assertTrue(MarketScreens.texts(home).toString(), AppLauncher.idleUntil { month in MarketScreens.texts(home) })
        val yen = activity.getString(R.string.unit_yen)
        val total = MarketScreens.texts(home).first { it.endsWith(yen) && it.length > yen.length }
        // The bar stands for the month's total in units of 10,000 yen.
        assertEquals(last.y.toLong(), total.removeSuffix(yen).replace(",", "").toLong() / 10_000)
        // Lifting the finger clears the selection.
        chart.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point.x.toFloat(), point.y.toFloat(), 0))
        settle()
        assertFalse(month in MarketScreens.texts(home))
    }

    /** On a 360 dp phone, its text drawn by the device's fonts. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAssetListShowsEachProductAndOpensItsHoldings() {
        val (activity, home) = home()
        MarketScreens.tap(home, activity.getString(R.string.home_assets_toAssetList))
        val breakdown = EntryPoints.awaitScreen(activity, "AssetBreakdownFragment").requireView()
        val domestic = activity.getString(R.string.asset_breakdown_label_domestic)
        assertTrue(MarketScreens.awaitText(breakdown, domestic))
        assertTrue(MarketScreens.texts(breakdown).toString(), AppLauncher.idleUntil { MarketScreens.texts(breakdown).any { it.matches(Regex("[0-9]{1,3}(,[0-9]{3})+")) } })
        // The header's titles and the rows' figures show whole, at 8 px or more, drawn inside the columns that hold (and clip) them.
        fun inside(label: TextView) = generateSequence(label.parent as View) { it.parent as? View }.takeWhile { it !== breakdown }
            .all { x(it) <= x(label) + label.layout.getLineLeft(0) && x(label) + label.layout.getLineRight(0) <= x(it) + it.width }
        assertTrue(AppLauncher.dumpViews(breakdown).toString(), AppLauncher.idleUntil {
            AppSignIn.views(breakdown).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }
                .all { AppLauncher.showsWhole(it) && it.textSize >= 8 && inside(it) }
        })
        Thread.sleep(600)
        MarketScreens.tap(breakdown, domestic)
        EntryPoints.awaitScreen(activity, "StockHoldingModalFragment")
    }

    /** On a 360 dp phone, its text drawn by the device's fonts. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aMarginCallIsShownOnHomeAndItsSolveScreenOpens() {
        // The held stocks sold and a large new position: the collateral of 1,000,000 yen is 10% of
        // a contract value of 10,000,000 yen, so 1,000,000 yen more brings it back to 20%.
        val (activity, home) = home { a ->
            a.holdings.clear()
            a.marginPositions.clear()
            a.cash = 1_000_000
            a.marginPositions += MarginPosition("P0099", "7203", "LONG", 10_000, 1000.0, LocalDate.now().minusDays(3))
        }
        val amountTitle = activity.getString(R.string.home_assets_additionalMarginAmount)
        assertTrue(AppLauncher.idleUntil { MarketScreens.texts(home).let { amountTitle in it && valueAfter(home, amountTitle) == "1,000,000" } })
        assertTrue(label(home, amountTitle).isShown)
        assertTrue(label(home, activity.getString(R.string.additional_margin_alert_title)).isShown)
        // The banner's message, wrapped where the row is short of room, and its chevron lie inside the window; the message whole at 8 px or more.
        val message = label(home, activity.getString(R.string.additional_margin_alert_message))
        assertTrue(AppLauncher.dumpViews(message.parent as View).toString(), AppLauncher.idleUntil {
            AppSignIn.views(message.parent as View).filterIsInstance<TextView>().all { x(it) + it.width <= activity.window.decorView.width } &&
                message.textSize >= 8 && message.layout.height <= message.height && (0 until message.lineCount).all { message.layout.getLineRight(it) <= message.width }
        })
        MarketScreens.tap(home, activity.getString(R.string.home_assets_additionalMarginSolve))
        val solve = EntryPoints.awaitScreen(activity, "AdditionalMarginSolveFragment").requireView()
        val required = activity.getString(R.string.additional_margin_solve_required_amount)
        assertTrue(MarketScreens.texts(solve).toString(), AppLauncher.idleUntil { MarketScreens.texts(solve).let { required in it && valueAfter(solve, required) == "1,000,000" } })
        // The ways to resolve it: a deposit, or a transfer of cash or securities.
        assertTrue(MarketScreens.awaitText(solve, activity.getString(R.string.deposit_withdrawal_deposit_title)))
        assertTrue(MarketScreens.awaitText(solve, activity.getString(R.string.deposit_withdrawal_transfer_deposit_title)))
    }

    /** Opens the home index setting from the market section, turns on the indices named, and saves. */
    private fun chooseIndices(activity: MainActivity, home: View, vararg names: String): View {
        val settingButton = label(home, activity.getString(R.string.home_market_index_title)).let { title ->
            AppSignIn.views(title.parent as View).first { it !== title && it.hasOnClickListeners() }
        }
        settingButton.performClick()
        settle()
        val setting = EntryPoints.awaitScreen(activity, "HomeIndexSettingFragment").requireView()
        for (name in names) {
            assertTrue(MarketScreens.awaitText(setting, name))
            switchOf(setting, name).performClick()
            settle()
        }
        Thread.sleep(600)
        MarketScreens.tap(activity.window.decorView, activity.getString(R.string.index_setting_button_save))
        settle()
        // The setting covered the tab screens: the home screen is built again once it closes.
        return MarketScreens.await<HomeFragment>(activity).requireView()
    }

    @Test
    fun theChosenIndicesAreShownLiveOnHomeAndOpenTheirDetail() {
        val (activity, before) = home()
        assertTrue(MarketScreens.awaitText(before, activity.getString(R.string.M0074)))
        val home = chooseIndices(activity, before, "日経平均株価")
        assertTrue(MarketScreens.texts(home).toString(), AppLauncher.idleUntil { MarketScreens.texts(home).any { it.contains("日経平均") } })
        assertFalse(label(home, activity.getString(R.string.M0074)).isShown)
        // The card shows a price.
        assertTrue(MarketScreens.texts(home).toString(), AppLauncher.idleUntil { MarketScreens.texts(home).any { it.matches(Regex("[0-9]{1,3}(,[0-9]{3})+\\.[0-9]+")) } })
        assertTrue("the index card has no height", AppLauncher.hasSize(home, "日経平均"))
        Thread.sleep(600)
        MarketScreens.tap(home, MarketScreens.texts(home).first { it.contains("日経平均") })
        EntryPoints.awaitScreen(activity, "IndexDetailFragment")
    }

    @Test
    fun theIndexSettingChoosesAndOrdersTheHomeIndices() {
        val (activity, before) = home()
        val nikkei = { text: String -> "日経平均" in text }
        val topix = { text: String -> "TOPIX" in text || "東証株価指数" in text }
        var home = chooseIndices(activity, before, "日経平均株価", "東証株価指数")
        assertTrue(MarketScreens.texts(home).toString(), AppLauncher.idleUntil { MarketScreens.texts(home).let { it.any(nikkei) && it.any(topix) } })
        // In the order of the setting list.
        assertTrue(MarketScreens.texts(home).let { it.indexOfFirst(nikkei) < it.indexOfFirst(topix) })
        // Turned off again, TOPIX leaves the home screen.
        Thread.sleep(600)
        home = chooseIndices(activity, home, "東証株価指数")
        assertTrue(AppLauncher.idleUntil { MarketScreens.texts(home).none(topix) })
        assertTrue(MarketScreens.texts(home).any(nikkei))
    }

    @Test
    fun theEventCardOpensTheImportantEventsAndEarningsOfTheComingDays() {
        val (activity, home) = home()
        assertTrue(MarketScreens.awaitText(home, activity.getString(R.string.home_market_settlement)))
        assertTrue("the settlement cell has no height", AppLauncher.hasSize(home, activity.getString(R.string.home_market_settlement)))
        MarketScreens.tap(home, activity.getString(R.string.home_market_settlement))
        val events = EntryPoints.awaitScreen(activity, "ImportantEventFragment").requireView()
        // The coming days, each with its count of earnings announcements (and of the held stocks'), and, as the list is
        // scrolled through, the week's high-attention events.
        val (_, middle, end) = activity.getString(R.string.important_event_settlement_count_label).split("%1\$s", "%2\$s")
        assertTrue(MarketScreens.texts(events).toString(), AppLauncher.idleUntil { MarketScreens.texts(events).any { middle in it && it.endsWith(end) } })
        val list = AppSignIn.views(events).filterIsInstance<RecyclerView>().first()
        val seen = (0 until list.adapter!!.itemCount).flatMap { list.scrollToPosition(it); settle(); MarketScreens.texts(events) }
        assertTrue(seen.toString(), "機械受注" in seen || "雇用統計" in seen)
        // A day with earnings: its settlement button opens that day's settlement info.
        val day = (0 until list.adapter!!.itemCount).firstNotNullOf { list.scrollToPosition(it); settle()
            MarketScreens.texts(events).firstOrNull { middle in it && it.endsWith(end) && !it.startsWith("0 ") } }
        Thread.sleep(600)
        MarketScreens.tap(events, day)
        val info = EntryPoints.awaitScreen(activity, "SettlementInfoFragment").requireView()
        // Its column headings are drawn no larger than the rows' texts under them.
        val headings = listOf(R.string.settlement_stock, R.string.settlement_period, R.string.settlement_announcement_time).map { activity.getString(it) }
        fun texts(cell: Class<out View>) = AppSignIn.views(info).filter { cell.isInstance(it) }.flatMap { AppSignIn.views(it) }.filterIsInstance<TextView>()
        assertTrue(AppLauncher.dumpViews(info).toString(), AppLauncher.idleUntil {
            val rowSize = texts(SettlementInfoContentCell::class.java).maxOfOrNull { it.textSize } ?: return@idleUntil false
            texts(SettlementInfoHeaderCell::class.java).filter { it.text.toString() in headings }.let { shown -> shown.isNotEmpty() && shown.all { it.textSize <= rowSize } }
        })
        // A stock there opens its detail.
        val codes = MarketData.stocks.map { it.code }
        assertTrue(MarketScreens.texts(info).toString(), AppLauncher.idleUntil { MarketScreens.texts(info).any { it in codes } })
        val code = MarketScreens.texts(info).first { it in codes }
        Thread.sleep(600)
        MarketScreens.tap(info, code)
        val detail = EntryPoints.awaitScreen(activity, "DomesticStockDetailFragment").requireView()
        assertTrue(MarketScreens.texts(detail).toString(), MarketScreens.awaitText(detail, code))
    }

    @Test
    fun theFintosNewsCardOpensTheNews() {
        val (activity, home) = home()
        val title = "はやて自動車（7203）　電動化で収益基盤を強化"
        assertTrue(MarketScreens.awaitText(home, activity.getString(R.string.home_fintos_news_title)))
        assertTrue(MarketScreens.awaitText(home, title))
        MarketScreens.tap(home, title)
        // The news opens with its title.
        val detail = EntryPoints.awaitScreen(activity, "FintosDetailFragment").requireView()
        assertTrue(MarketScreens.texts(detail).toString(), MarketScreens.awaitText(detail, title))
    }

    @Test
    fun theHomeSettingHidesSectionsButKeepsOne() {
        val (activity, home) = home()
        val marketIndex = activity.getString(R.string.home_market_index_title)
        assertTrue(label(home, marketIndex).isShown)
        val toolbar = AppSignIn.views(activity.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }
        AppSignIn.views(toolbar).first { it is TextView && it !is ImageButton && it.hasOnClickListeners() }.performClick()
        settle()
        val setting = EntryPoints.awaitScreen(activity, "HomeSettingFragment").requireView()
        val sections = listOf(R.string.enums_HomeSectionType_MARKET, R.string.enums_HomeSectionType_ASSETS, R.string.enums_HomeSectionType_OWNED, R.string.enums_HomeSectionType_FAVORITE).map { activity.getString(it) }
        assertTrue(MarketScreens.texts(setting).toString(), AppLauncher.idleUntil { MarketScreens.texts(setting).containsAll(sections) })
        // Each section turned off in turn; turning off the last one too is held back with an alert.
        val listed = MarketScreens.texts(setting).filter { it in sections }
        for (name in listed) {
            switchOf(setting, name).performClick()
            settle()
        }
        assertEquals(activity.getString(R.string.M0080), tapAlertButton(activity, DialogInterface.BUTTON_POSITIVE))
        assertTrue(switchOf(setting, listed.last()).isChecked)
        Thread.sleep(600)
        MarketScreens.tap(activity.window.decorView, activity.getString(R.string.index_setting_button_save))
        settle()
        // The home screen shows only the section kept: the favourites' changes.
        assertEquals(activity.getString(R.string.enums_HomeSectionType_FAVORITE), listed.last())
        val shownHome = MarketScreens.await<HomeFragment>(activity).requireView()
        assertTrue(AppLauncher.idleUntil { MarketScreens.texts(shownHome).contains(activity.getString(R.string.home_favorite_stocks_change_title)) })
        for (gone in listOf(marketIndex, activity.getString(R.string.home_assets_currentValue), activity.getString(R.string.home_asset_holding_change_title))) {
            assertTrue(gone, AppSignIn.views(shownHome).filterIsInstance<TextView>().none { it.text.toString() == gone && it.isShown })
        }
    }

    @Test
    fun theDarkThemeIsChosenInTheDisplaySettings() {
        val (activity, _) = home()
        val toolbar = AppSignIn.views(activity.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }
        AppSignIn.views(toolbar).first { it is ImageButton && it.hasOnClickListeners() }.performClick()
        settle()
        val menu = EntryPoints.awaitScreen(activity, "MenuFragment").requireView()
        Thread.sleep(600)
        MarketScreens.tap(menu, activity.getString(R.string.menu_button_setting))
        settle()
        val settings = EntryPoints.awaitScreen(activity, "SettingFragment").requireView()
        assertTrue(MarketScreens.awaitText(settings, activity.getString(R.string.setting_label_appearanceMode)))
        assertReadable(settings)
        Thread.sleep(600)
        MarketScreens.tap(settings, activity.getString(R.string.setting_label_appearanceMode))
        settle()
        val display = EntryPoints.awaitScreen(activity, "DisplaySettingFragment").requireView()
        assertReadable(display)
        val dark = activity.getString(R.string.enums_AppThemeType_DARK_mode)
        val properties = activity.kodein.direct.instance<ApplicationPropertyRepository>()
        // Cancelled, the theme stays as it was.
        Thread.sleep(600)
        MarketScreens.tap(display, dark)
        settle()
        assertEquals(activity.getString(R.string.display_setting_dialog_message), tapAlertButton(activity, DialogInterface.BUTTON_NEGATIVE))
        assertEquals(AppThemeType.LIGHT, properties.appTheme)
        Thread.sleep(600)
        MarketScreens.tap(display, dark)
        settle()
        tapAlertButton(activity, DialogInterface.BUTTON_POSITIVE)
        assertEquals(AppThemeType.DARK, properties.appTheme)
        // The screens are built again in the dark theme.
        var shown: MainActivity? = null
        assertTrue(AppLauncher.idleUntil {
            shown = activity.kodein.direct.instance<MainActivityHolder>().activity
            shown != null && shown !== activity
        })
        val darkText = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LGDefaultBlackTheme).getColorFromTheme(R.attr.lg_color_text)
        val lightText = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LGDefaultWhiteTheme).getColorFromTheme(R.attr.lg_color_text)
        assertTrue(darkText != lightText)
        assertEquals(darkText, shown!!.getColorFromTheme(R.attr.lg_color_text))
        // Their texts read against the dark grounds: the display setting shown again, then, going back, the settings and the home.
        assertReadable(EntryPoints.awaitScreen(shown!!, "DisplaySettingFragment").requireView())
        Thread.sleep(600)
        shown!!.onBackPressedDispatcher.onBackPressed()
        settle()
        assertReadable(EntryPoints.awaitScreen(shown!!, "SettingFragment").requireView())
        Thread.sleep(600)
        shown!!.onBackPressedDispatcher.onBackPressed()
        settle()
        val darkHome = MarketScreens.await<HomeFragment>(shown!!).requireView()
        assertTrue(AppLauncher.idleUntil { "%,d".format(account.cash) in MarketScreens.texts(darkHome) })
        assertReadable(darkHome)
    }
}
