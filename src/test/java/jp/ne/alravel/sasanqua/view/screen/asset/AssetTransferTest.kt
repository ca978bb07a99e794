package jp.ne.alravel.sasanqua.view.screen.asset

import android.view.View
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.screen.home.HomeFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.MarketData

/**
 * The home screen's transfer link shows what may be moved to margin deposit (cash
 * and securities, as the server values them), and from there the securities that may be
 * transferred as collateral, sorted as chosen; a security opens its transfer on the online service.
 */
@RunWith(RobolectricTestRunner::class)
// A phone of usual height: two rows of the list fit above the tab bar.
@Config(qualifiers = "h891dp")
class AssetTransferTest {

    private var transferable = ""

    /** Signs in and taps the home screen's transfer link. */
    private fun openTransferDeposit(): Pair<MainActivity, View> {
        val server = AppLauncher.startServer()
        val account = server.brokerage.accounts.first { it.loginId == "sample01" }
        transferable = "%,d".format(server.brokerage.stockBuyingPower(account).coerceAtLeast(0))
        val activity = AssetScreens.signedIn()
        val home = MarketScreens.await<HomeFragment>(activity).requireView()
        MarketScreens.tap(home, activity.getString(R.string.home_asset_transfer_deposit))
        return activity to EntryPoints.awaitScreen(activity, "AssetTransferDepositFragment").requireView()
    }

    @Test
    fun theTransferScreenShowsTheTransferableCashAndSecurities() {
        val (activity, screen) = openTransferDeposit()
        assertTrue(MarketScreens.texts(screen).toString(), MarketScreens.awaitText(screen, transferable))
        // The securities' collateral value comes from the server's list: a yen amount other than the cash.
        val amount = Regex("[1-9][0-9]{0,2}(,[0-9]{3})+.*")
        assertTrue(MarketScreens.texts(screen).toString(), AppLauncher.idleUntil {
            MarketScreens.texts(screen).any { it.matches(amount) && !it.startsWith(transferable) }
        })

        Thread.sleep(600)
        MarketScreens.tap(screen, activity.getString(R.string.deposit_withdrawal_deposit_button_transferDepositMrf))
        assertNotNull(AssetScreens.openedOnlineService(activity, "OLS_TRANSFER_MARGIN_DEPOSIT"))
    }

    @Test
    fun theTransferableSecuritiesAreSortedAsChosenAndOneOpensItsTransfer() {
        val (activity, screen) = openTransferDeposit()
        Thread.sleep(600)
        MarketScreens.tap(screen, activity.getString(R.string.deposit_withdrawal_deposit_button_transferStockInvestmentBond))
        val list = EntryPoints.awaitScreen(activity, "TransferableSecuritiesFragment").requireView()

        // The stocks held outside NISA may be transferred, by default the highest collateral value first.
        val names = listOf("7203", "6758", "9432").associateBy { MarketData.stock(it)!!.name }
        val valueLabel = activity.getString(R.string.transferable_securities_substituteValue)
        fun shownOrder() = MarketScreens.texts(list).filter { it in names }
        fun values() = MarketScreens.texts(list).zipWithNext().filter { it.first == valueLabel }.map { it.second.replace(",", "").trim().toLong() }
        assertTrue(MarketScreens.texts(list).toString(), AppLauncher.idleUntil { values().size >= 2 })
        assertEquals(values().sortedDescending(), values())
        // Above the rows, nothing says that there are no securities to transfer.
        assertTrue(MarketScreens.texts(list).toString(), MarketScreens.texts(list).none { it.startsWith("You have no") })
        val highest = shownOrder().first()

        Thread.sleep(600)
        MarketScreens.tap(list, activity.getString(R.string.enums_TransferableSecuritiesSortType_VALUE_ORDER_DESC))
        val picker = EntryPoints.awaitScreen(activity, "TransferableSecuritiesPickerFragment").requireView()
        Thread.sleep(600)
        MarketScreens.tap(picker, activity.getString(R.string.enums_TransferableSecuritiesSortType_VALUE_ORDER_ASC))
        assertTrue(MarketScreens.texts(list).toString(), AppLauncher.idleUntil { shownOrder().firstOrNull() != highest })
        assertEquals(values().sorted(), values())

        // The first row now is the lowest value: its transfer opens on the online service.
        val first = shownOrder().first()
        Thread.sleep(600)
        MarketScreens.tap(list, first)
        val page = AssetScreens.openedOnlineService(activity, "transferinvestments")
        assertNotNull(page)
        assertEquals(names[first], page!!.getQueryParameter("code"))
    }
}
