package jp.ne.alravel.sasanqua.view.screen.favorite

import android.view.View
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.order.stock.OrderScreens
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplex.laguna.ui.extensions.ModalPresentationStyle
import standin.server.Account

/**
 * The favourite tab lists the stocks of the user's groups; the add screen puts a
 * stock in the group tapped and says so; the domestic and foreign edit screens delete a stock
 * from a group.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    private lateinit var account: Account

    /** Signs in as sample01, whose first group holds the stocks given (and the foreign ones). */
    private fun start(vararg codes: String, foreign: List<String> = emptyList()): MainActivity {
        val server = AppLauncher.startServer()
        account = server.brokerage.accounts.first { it.loginId == "sample01" }
        codes.forEach { account.favorites.getValue(1).add(it to null) }
        account.foreignFavorites.getValue(1).addAll(foreign)
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        return activity
    }

    private fun openFavoriteTab(activity: MainActivity): View {
        // The tab bar's items carry no view id: the favourite tab is tapped by its title.
        PostLoginModals.closeAll(activity)
        MarketScreens.tap(activity.window.decorView, activity.getString(R.string.tab_title_favorite))
        return EntryPoints.awaitScreen(activity, "FavoriteDomesticStockFragment").requireView()
    }

    /** The text an icon label shows: its glyph, or its "{NAME}" token where the font is not registered. */
    private fun iconText(root: View, icon: SasanquaFontIcons.Icon): String =
        MarketScreens.texts(root).first { it == icon.character.toString() || it == "{${icon.name}}" }

    @Test
    fun theFavoriteTabListsTheStocksOfTheFirstGroup() {
        val activity = start("7203", "6758")
        val page = openFavoriteTab(activity)
        assertTrue(MarketScreens.awaitText(page, "はやて自動車"))
        assertTrue(MarketScreens.awaitText(page, "ほしぞら電子"))
        assertTrue("the rows have no height", AppLauncher.hasSize(page, "ほしぞら電子"))
        assertTrue("the tab bar is below the window", AppLauncher.tabBarInWindow(activity))
    }

    @Test
    fun theAddScreenPutsTheStockInTheGroupTapped() {
        val activity = start()
        // As the stock detail's favourite button opens it.
        activity.router.showModal(
            "modal/favorite_add/domestic",
            mapOf("code" to "7203", "exchange" to ExchangeType.TSE),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
        val screen = EntryPoints.awaitScreen(activity, "DomesticFavoriteAddFragment").requireView()
        MarketScreens.tap(screen, activity.getString(R.string.favorite_add_list_group_name, "2"))
        assertTrue(AppLauncher.idleUntil { account.favorites.getValue(2).any { it.first == "7203" } })
        assertTrue(account.favorites.getValue(1).isEmpty())
        val message = OrderScreens.closeAlert(activity)
        assertTrue(message, "added" in message)
    }

    @Test
    fun theEditScreenDeletesAStockFromTheGroup() {
        val activity = start("7203", "6758", foreign = listOf("NOVA"))
        val page = openFavoriteTab(activity)
        assertTrue(MarketScreens.awaitText(page, "ほしぞら電子"))
        val window = activity.window.decorView
        MarketScreens.tap(window, iconText(window, SasanquaFontIcons.Icon.SS_EDIT_FAVORITE_STOCK))

        val edit = EntryPoints.awaitScreen(activity, "DomesticFavoriteEditFragment").requireView()
        assertTrue(MarketScreens.awaitText(edit, "はやて自動車"))
        // The first row's delete button, then save.
        MarketScreens.tap(edit, iconText(edit, SasanquaFontIcons.Icon.SS_NAVIBAR_DELETE))
        MarketScreens.tap(window, activity.getString(R.string.favorite_edit_button_save))
        assertTrue(AppLauncher.idleUntil { account.favorites.getValue(1).size == 1 })
        assertEquals("6758", account.favorites.getValue(1).single().first)

        // The foreign list's edit screen, likewise.
        MarketScreens.tap(window, activity.getString(R.string.favorite_label_tab_foreign))
        MarketScreens.tap(window, iconText(window, SasanquaFontIcons.Icon.SS_EDIT_FAVORITE_STOCK))
        val foreignEdit = EntryPoints.awaitScreen(activity, "ForeignFavoriteEditFragment").requireView()
        MarketScreens.tap(foreignEdit, iconText(foreignEdit, SasanquaFontIcons.Icon.SS_NAVIBAR_DELETE))
        MarketScreens.tap(window, activity.getString(R.string.favorite_edit_button_save))
        assertTrue(AppLauncher.idleUntil { account.foreignFavorites.getValue(1).isEmpty() })
    }
}
