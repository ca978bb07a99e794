package jp.ne.alravel.sasanqua.view.screen.asset

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplex.laguna.ui.extensions.ModalPresentationStyle

/**
 * The side menu's deposits button lists the deposit, withdrawal, transfer and auto-transfer
 * options with the cash the server says may be transferred; an option opens its online service page.
 */
@RunWith(RobolectricTestRunner::class)
class DepositWithdrawalTest {

    @Test
    fun theDepositMenuListsTheOptionsAndOpensTheOnlineService() {
        val server = AppLauncher.startServer()
        val account = server.brokerage.accounts.first { it.loginId == "sample01" }
        val activity = AssetScreens.signedIn()
        // As the home screen's menu button opens the side menu.
        activity.router.showModal("modal/menu", mapOf("naviBarHeight" to 0), ModalPresentationStyle.OVER_FULL_SCREEN)
        val menu = EntryPoints.awaitScreen(activity, "MenuFragment").requireView()
        AppLauncher.idleUntil(2_000) { false }
        val labels = listOf(R.string.menu_button_depositsAndWithdrawalsAndTransfer, R.string.menu_button_depositsAndWithdrawals).map { activity.getString(it) }
        assertTrue(AppLauncher.idleUntil { MarketScreens.texts(menu).any { it in labels } })
        MarketScreens.tap(menu, MarketScreens.texts(menu).first { it in labels })

        val options = EntryPoints.awaitScreen(activity, "DepositWithdrawalFragment").requireView()
        for (title in listOf(R.string.deposit_withdrawal_deposit_title, R.string.deposit_withdrawal_withdrawal_title,
                R.string.deposit_withdrawal_transfer_deposit_title, R.string.deposit_withdrawal_autoTransfer_substitute)) {
            assertTrue(activity.getString(title), MarketScreens.awaitText(options, activity.getString(title)))
        }
        // The cash that may go to margin deposit, as the server computes it; the auto-transfers as the customer set them.
        val transferable = "%,d".format(server.brokerage.stockBuyingPower(account).coerceAtLeast(0))
        assertTrue(MarketScreens.texts(options).toString(), MarketScreens.awaitText(options, transferable))
        assertTrue(MarketScreens.awaitText(options, activity.getString(R.string.deposit_withdrawal_autoTransfer_opened)))
        assertTrue(MarketScreens.awaitText(options, activity.getString(R.string.deposit_withdrawal_autoTransfer_notOpened)))

        Thread.sleep(600)
        MarketScreens.tap(options, activity.getString(R.string.deposit_withdrawal_deposit_button_web))
        assertNotNull(AssetScreens.openedOnlineService(activity, "OLS_DEPOSIT_WEB_TRANSFER"))
    }
}
