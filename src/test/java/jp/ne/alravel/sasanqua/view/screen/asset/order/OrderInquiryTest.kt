package jp.ne.alravel.sasanqua.view.screen.asset.order

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.screen.asset.AssetScreens
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.MarketData
import standin.server.OrderEntry
import standin.server.OrderRoutes

/**
 * The asset tab's order inquiry lists the orders the server holds by kind, narrowed
 * to the stocks chosen; an order opens its detail and its history, domestic and foreign alike.
 */
@RunWith(RobolectricTestRunner::class)
// A phone of usual height: two rows of the list fit above the tab bar.
@Config(qualifiers = "h891dp")
class OrderInquiryTest {

    private val toyota = MarketData.stock("7203")!!
    private val sony = MarketData.stock("6758")!!

    /** Two open limit buy orders the user placed earlier, then the order inquiry page of the asset tab. */
    private fun openOrderInquiry(): Pair<MainActivity, View> {
        val server = AppLauncher.startServer()
        val brokerage = server.brokerage
        val account = brokerage.accounts.first { it.loginId == "sample01" }
        for (stock in listOf(toyota, sony)) {
            val entry = OrderEntry.parse(stock, mapOf("orderAmount" to "100", "orderPrice" to MarketData.decimal(MarketData.lowerLimit(stock))))
            brokerage.place(account, OrderRoutes.newOrder(brokerage, account, entry, "STOCK_ORDER_BUY", "PROTECT"))
        }
        val activity = AssetScreens.signedIn()
        return activity to AssetScreens.openAssetPage<AssetOrderInquiryFragment>(activity).requireView()
    }

    private fun shows(root: View, name: String, shortName: String) = AssetScreens.shownTexts(root).any { name in it || shortName in it }

    @Test
    fun theOrdersAreListedByKindAndNarrowedToAStock() {
        val (activity, inquiry) = openOrderInquiry()
        assertTrue(AssetScreens.shownTexts(inquiry).toString(), AppLauncher.idleUntil {
            shows(inquiry, toyota.name, toyota.shortName) && shows(inquiry, sony.name, sony.shortName)
        })

        // The refinement: the stocks of the orders listed; only the one chosen stays.
        Thread.sleep(600)
        MarketScreens.tap(inquiry, activity.getString(R.string.refinement_title))
        val refinement = EntryPoints.awaitScreen(activity, "OrderRefinementFragment").requireView()
        // The stock field is the pill beside its title.
        val title = activity.getString(R.string.refinement_section_name)
        val row = AssetScreens.views(refinement).filterIsInstance<TextView>().first { it.text.toString() == title }.parent as ViewGroup
        Thread.sleep(600)
        AssetScreens.views(row).first { it !== row && it.hasOnClickListeners() }.performClick()
        val stocks = EntryPoints.awaitScreen(activity, "OrderStockSelectFragment").requireView()
        Thread.sleep(600)
        MarketScreens.tap(stocks, MarketScreens.texts(stocks).first { sony.name in it || sony.shortName in it })
        Thread.sleep(600)
        MarketScreens.tap(stocks, activity.getString(R.string.refinementStock_button_decision))
        assertTrue(AppLauncher.idleUntil { EntryPoints.awaitScreen(activity, "OrderRefinementFragment").isResumed })
        Thread.sleep(600)
        val apply = activity.getString(R.string.refinement_button_refinement)
        AssetScreens.views(refinement).filterIsInstance<Button>().first { it.text.toString() == apply }.performClick()
        assertTrue(AssetScreens.shownTexts(inquiry).toString(), AppLauncher.idleUntil {
            shows(inquiry, sony.name, sony.shortName) && !shows(inquiry, toyota.name, toyota.shortName)
        })

        // The foreign stock tab lists the foreign orders, newest first: today's order for QBIT heads it.
        val qbit = MarketData.foreignStock("QBIT")!!
        Thread.sleep(600)
        MarketScreens.tap(inquiry, activity.getString(R.string.enums_CyveTraType_FOREIGN_STOCK))
        assertTrue(AssetScreens.shownTexts(inquiry).toString(), AssetScreens.awaitShown(inquiry, qbit.name))
        assertFalse(shows(inquiry, sony.name, sony.shortName))
    }

    /** A fund bought for an amount of money shows that amount in yen, with the fee note. */
    @Test
    fun aFundBoughtForAnAmountShowsTheAmountInYen() {
        val (activity, inquiry) = openOrderInquiry()
        Thread.sleep(600)
        MarketScreens.tap(inquiry, activity.getString(R.string.enums_CyveTraType_DOMESTIC_FUND))
        val yen = "100,000" + activity.getString(R.string.unit_yen)
        // Today's open purchase of 50,000 yen (trading unit AMOUNT) reads in yen too.
        val open = "50,000" + activity.getString(R.string.unit_yen)
        val seen = mutableSetOf<String>()
        // The executed purchases are older than today's orders: the user scrolls down to them.
        assertTrue(AssetScreens.shownTexts(inquiry).toString(), AppLauncher.idleUntil {
            seen += AssetScreens.shownTexts(inquiry)
            AssetScreens.views(inquiry).filterIsInstance<RecyclerView>().firstOrNull { it.isShown && it.canScrollVertically(1) }?.let { it.scrollBy(0, it.height / 2) }
            seen += AssetScreens.shownTexts(inquiry)
            AssetScreens.shownTexts(inquiry).any { yen in it } && open in seen
        })
        assertTrue(AssetScreens.awaitShown(inquiry, activity.getString(R.string.investment_card_modal_label_fee_annotation)))
        assertFalse(AssetScreens.shownTexts(inquiry).any { it == "100,000" + activity.getString(R.string.unit_unit) })
    }

    @Test
    fun aDomesticOrderShowsItsDetailAndHistory() {
        val (activity, inquiry) = openOrderInquiry()
        assertTrue(AppLauncher.idleUntil { shows(inquiry, toyota.name, toyota.shortName) })
        Thread.sleep(600)
        MarketScreens.tap(inquiry, AssetScreens.shownTexts(inquiry).first { toyota.name in it || toyota.shortName in it })

        val detail = EntryPoints.awaitScreen(activity, "AssetOrderInquiryDetailFragment").requireView()
        assertTrue(AppLauncher.idleUntil { shows(detail, toyota.name, toyota.shortName) })
        // The order is still open: it may be cancelled.
        assertTrue(AssetScreens.awaitShown(detail, activity.getString(R.string.asset_order_detail_label_cancel)))
        Thread.sleep(600)
        MarketScreens.tap(detail, activity.getString(R.string.asset_order_detail_label_history))
        val history = EntryPoints.awaitScreen(activity, "AssetOrderHistoryFragment").requireView()
        assertTrue(MarketScreens.texts(history).toString(), AssetScreens.awaitShown(history, "新規受付"))
    }

    @Test
    fun aForeignOrderShowsItsDetailAndHistory() {
        val (activity, inquiry) = openOrderInquiry()
        Thread.sleep(600)
        MarketScreens.tap(inquiry, activity.getString(R.string.enums_CyveTraType_FOREIGN_STOCK))
        // The order for QBIT waits to be executed.
        val qbit = MarketData.foreignStock("QBIT")!!
        assertTrue(AssetScreens.awaitShown(inquiry, qbit.name))
        // After each return from the detail, one tap on the card pushes one detail, which one Back closes.
        val details = { AppLauncher.shownFragments(activity.supportFragmentManager).count { it.javaClass.simpleName == "ForeignAssetOrderInquiryDetailFragment" } }
        repeat(3) {
            Thread.sleep(600)
            MarketScreens.tap(inquiry, qbit.name)
            EntryPoints.awaitScreen(activity, "ForeignAssetOrderInquiryDetailFragment")
            PostLoginModals.back(activity)
            assertTrue("details left after one Back, visit ${it + 1}: ${details()}", AppLauncher.idleUntil { details() == 0 && AppSignIn.shown<AssetOrderInquiryFragment>(activity) != null })
        }
        Thread.sleep(600)
        MarketScreens.tap(inquiry, qbit.name)

        val detailScreen = EntryPoints.awaitScreen(activity, "ForeignAssetOrderInquiryDetailFragment")
        val detail = detailScreen.requireView()
        assertTrue(AssetScreens.awaitShown(detail, qbit.name))
        // The status shows each of its lines whole, at the size of its row's title.
        val title = AssetScreens.views(detail).filterIsInstance<TextView>().first { it.text.toString() == activity.getString(R.string.asset_order_detail_label_orderStatus) }
        assertTrue(AppLauncher.dumpViews(detail).toString(), AppLauncher.idleUntil {
            AssetScreens.views(title.parent as View).filterIsInstance<TextView>().any {
                "\n" in it.text && it.lineCount == it.text.lines().size && it.textSize >= title.textSize &&
                    (it.layout?.height ?: Int.MAX_VALUE) <= it.height - it.totalPaddingTop - it.totalPaddingBottom
            }
        })
        assertTrue(AssetScreens.awaitShown(detail, activity.getString(R.string.foreign_asset_order_detail_label_cancel)))
        Thread.sleep(600)
        MarketScreens.tap(detail, activity.getString(R.string.asset_order_detail_label_history))
        val history = EntryPoints.awaitScreen(activity, "ForeignAssetOrderHistoryFragment").requireView()
        assertTrue(MarketScreens.texts(history).toString(), AssetScreens.awaitShown(history, "注文中"))
        // Back on the detail, each new view binds to its own lifecycle: a second visit to the
        // history adds no observer to the fragment's.
        val observers = (1..2).map {
            PostLoginModals.back(activity)
            assertTrue(AppLauncher.idleUntil { detailScreen.isResumed && detailScreen.view != null })
            assertTrue(AssetScreens.awaitShown(detailScreen.requireView(), qbit.name))
            val count = (detailScreen.lifecycle as LifecycleRegistry).observerCount
            Thread.sleep(600)
            MarketScreens.tap(detailScreen.requireView(), activity.getString(R.string.asset_order_detail_label_history))
            EntryPoints.awaitScreen(activity, "ForeignAssetOrderHistoryFragment")
            count
        }
        assertEquals(observers[0], observers[1])
    }
}
