package jp.ne.alravel.sasanqua.view.screen.menu.alertlist

import android.text.Layout
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.models.StockForAlert
import jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice.PriceAlertTargetPriceRatioPickerProvider
import jp.ne.alravel.sasanqua.view.screen.asset.AssetScreens
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import org.jetbrains.anko.DimensionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import simplex.laguna.ui.views.NumberPadButtonBehavior
import simplex.laguna.ui.views.list.BindingListView
import standin.server.Account
import standin.server.Alert

/**
 * Registering a price alert for a stock, the alert list, editing one alert from
 * the list, and deleting alerts in bulk; each against the alerts the server keeps.
 */
@RunWith(RobolectricTestRunner::class)
class PriceAlertsTest {

    private lateinit var account: Account

    private fun start(vararg alerts: Alert): MainActivity {
        val server = AppLauncher.startServer()
        account = server.brokerage.accounts.first { it.loginId == "sample01" }
        account.alerts.addAll(alerts)
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        return activity
    }

    /** Opens the alert list as the menu does and waits until it shows [name]. */
    private fun openList(activity: MainActivity, name: String): View {
        activity.router.showModal("modal/alert/list")
        val list = EntryPoints.awaitScreen(activity, "AlertListFragment").requireView()
        assertTrue(MarketScreens.awaitText(list, name))
        return list
    }

    private fun iconText(root: View, icon: SasanquaFontIcons.Icon): String? =
        MarketScreens.texts(root).firstOrNull { it == icon.character.toString() || it == "{${icon.name}}" }

    @Test
    fun registeringSavesATargetPriceAlertAtTheCurrentPrice() {
        val activity = start()
        // As the alert register router opens it for a stock, with the price it loaded.
        val stock = StockForAlert(name = "はやて自動車", code = "7203", currentPrice = "1960", exchange = ExchangeType.TSE, isPriorityMarket = true)
        activity.router.showModal("modal/alert/register", mapOf("stockForAlert" to stock, "registrableCount" to 30))
        val screen = EntryPoints.awaitScreen(activity, "AlertRegisterFragment").requireView()
        // The condition cell shows its settings; the user asks to be told at or below the price.
        assertTrue(AssetScreens.awaitShown(screen, activity.getString(R.string.alert_register_lower)))
        MarketScreens.tap(screen, activity.getString(R.string.alert_register_lower))
        // Under the price the hint gives the change from the current price as a percentage.
        assertTrue(AppLauncher.idleUntil { MarketScreens.texts(screen).any { Regex("""^-?\d+\.\d% from""").containsMatchIn(it) } })
        MarketScreens.tap(screen, activity.getString(R.string.alert_register_register_button))
        assertTrue(AppLauncher.idleUntil { account.alerts.isNotEmpty() })
        val alert = account.alerts.single()
        assertEquals(listOf("7203", "PRICE", "LOW"), listOf(alert.code, alert.alertType, alert.range))
        assertEquals(1960.0, alert.threshold.toDouble(), 0.0)
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theListShowsEveryAlertOfTheAccount() {
        val activity = start(Alert("AL1", "7203", "TSE", "PRICE", "HIGH", "12000"), Alert("AL2", "6758", "TSE", "RATIO", "OUT", "3"))
        val list = openList(activity, "はやて自動車")
        assertTrue(MarketScreens.awaitText(list, "ほしぞら電子"))
        // Each trigger reads as its condition: at or above the price; a day's move of 3% or more either way.
        assertTrue(MarketScreens.awaitText(list, "12,000 yen or more"))
        assertTrue(MarketScreens.awaitText(list, "3% or more"))
        // On a 360 dp phone a five-digit target price reads whole, its words at 8 px or more.
        val trigger = AppSignIn.views(list).filterIsInstance<TextView>().first { "yen or more" in it.text.toString() }
        fun smallest(label: TextView) = label.textSize * ((label.text as Spanned).getSpans(0, label.text.length, RelativeSizeSpan::class.java).minOfOrNull { it.sizeChange } ?: 1f)
        assertTrue("the trigger:\n" + AppLauncher.dumpViews(list), AppLauncher.idleUntil {
            trigger.text.toString() == "12,000 yen or more" && trigger.width >= Layout.getDesiredWidth(trigger.text, trigger.paint) && smallest(trigger) >= 8
        })
        // The filter sheet's clear button reads on one line in its 80 dp header area.
        MarketScreens.tap(list, activity.getString(R.string.asset_holding_margin_refinement))
        val sheet = EntryPoints.awaitScreen(activity, "PriceAlertRefinementFragment").requireView()
        val clear = AppSignIn.views(sheet).filterIsInstance<TextView>().first { it.text.toString() == activity.getString(R.string.refinement_button_select_clear) }
        assertTrue("the filter sheet:\n" + AppLauncher.dumpViews(sheet), AppLauncher.idleUntil { clear.lineCount == 1 && AppLauncher.showsWhole(clear) })
    }

    @Test
    fun editingAnAlertFromTheListSavesItAgain() {
        val alert = Alert("AL1", "7203", "TSE", "PRICE", "HIGH", "2500", status = "NOTIFIED")
        val activity = start(alert)
        MarketScreens.tap(openList(activity, "はやて自動車"), "はやて自動車")
        val editor = EntryPoints.awaitScreen(activity, "AlertEditFragment").requireView()
        // The condition list is laid out with its cell, so the condition can be changed.
        assertTrue(MarketScreens.awaitText(editor, activity.getString(R.string.alert_register_cell_title)))
        assertTrue("the condition list has no height", AppLauncher.hasSize(editor, activity.getString(R.string.alert_register_cell_title)))
        // In a window of 470dp the list (300dp or more) and the 274dp around it would overflow 90% of
        // it, so the list is capped to fit; the footer's Delete and Edit are each a button's 88dp wide.
        val window = activity.window.decorView
        val list = AppSignIn.views(editor).filterIsInstance<BindingListView<*>>().single()
        val footer = listOf(R.string.alert_editor_delete_button, R.string.alert_editor_edit_button).map(activity::getString)
        val buttons = AppSignIn.views(editor).filterIsInstance<Button>().filter { it.text.toString() in footer }
        assertTrue("the list and the footer:\n" + AppLauncher.dumpViews(editor), buttons.size == 2 && AppLauncher.idleUntil {
            list.height in 1..(window.height * 0.9 - DimensionUtils.dip(activity, 274)).toInt() &&
                buttons.all { it.width >= DimensionUtils.dip(activity, 88) }
        })
        // The user changes the condition to at or below the price; Edit saves the changed condition.
        MarketScreens.tap(editor, activity.getString(R.string.alert_register_lower))
        Thread.sleep(600)
        MarketScreens.tap(editor, activity.getString(R.string.alert_editor_edit_button))
        assertTrue(AppLauncher.idleUntil { alert.range == "LOW" })
        assertEquals(2500.0, alert.threshold.toDouble(), 0.0)
    }

    @Test
    fun theDeleteScreenDeletesTheAlertsMarked() {
        val activity = start(Alert("AL1", "7203", "TSE", "PRICE", "HIGH", "2500"), Alert("AL2", "6758", "TSE", "RATIO", "OUT", "3"))
        openList(activity, "はやて自動車")
        val window = activity.window.decorView
        MarketScreens.tap(window, iconText(window, SasanquaFontIcons.Icon.SS_NAVIBAR_DELETE)!!)
        val screen = EntryPoints.awaitScreen(activity, "AlertDeleteFragment").requireView()
        assertTrue(MarketScreens.awaitText(screen, "ほしぞら電子"))
        // Each row's delete icon takes the row out; the toolbar's action deletes them on the server.
        repeat(2) { MarketScreens.tap(screen, iconText(screen, SasanquaFontIcons.Icon.SS_NAVIBAR_DELETE)!!) }
        MarketScreens.tap(window, activity.getString(R.string.alert_delete_complete))
        assertTrue(AppLauncher.idleUntil { account.alerts.isEmpty() })
    }

    @Test
    fun theWholePercentPadOffersNoDecimalPoint() {
        val provider = PriceAlertTargetPriceRatioPickerProvider(RuntimeEnvironment.getApplication())
        val buttons = listOf(provider.getMainButtonBehavior(), provider.getDecimalButtonBehavior())
        assertEquals(listOf(NumberPadButtonBehavior.CHANGE_SIGN, NumberPadButtonBehavior.APPEND_HUNDRED), buttons)
    }
}
