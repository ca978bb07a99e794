package jp.ne.alravel.sasanqua.view.screen.stock

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.components.StockSearchBar
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailFragment
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import standin.server.MarketData

/** The stock screens as their user reaches them: signed in, then a stock's detail, its pages and its chart. */
object StockScreens {

    /** Starts the stand-in server and the app, and signs in as sample01. */
    fun signedIn(): MainActivity = MarketScreens.signedIn()

    /** Opens the domestic detail of [code] as a stock tap does (code, exchange and name) and waits for its summary. */
    fun openDetail(activity: MainActivity, code: String): DomesticStockDetailFragment {
        val stock = MarketData.stock(code)!!
        activity.router.showModal("modal/domestic_stock_detail", mapOf("code" to code, "exchange" to ExchangeType.TSE, "name" to stock.shortName))
        return MarketScreens.await(activity)
    }

    /** Opens the foreign detail of NOVA as the foreign search and history do (name, code and ticker). */
    fun openForeignDetail(activity: MainActivity): ForeignStockDetailFragment {
        navigate(activity, "nav/foreign_stock_detail", mapOf("name" to "ノヴァ・システムズ", "code" to "NOVA", "ticker" to "NOVA"))
        return MarketScreens.await(activity)
    }

    /** Opens [route] from the home screen, as the app's own links do. */
    fun navigate(activity: MainActivity, route: String, param: Any? = null) {
        activity.router.navigateTo(EntryPoints.awaitScreen(activity, "HomeFragment"), route, param, null, false, null)
    }

    /** Swipes the tab pager [pager] one page at a time until its page of type [T] is shown. */
    inline fun <reified T : Fragment> page(activity: MainActivity, pager: Fragment): T {
        val viewPager = AppSignIn.views(pager.requireView()).filterIsInstance<ViewPager2>().first()
        repeat(12) {
            AppSignIn.shown<T>(activity)?.let { return it }
            viewPager.currentItem = viewPager.currentItem + 1
            AppLauncher.idleUntil(2_000) { AppSignIn.shown<T>(activity) != null }
        }
        return MarketScreens.await(activity)
    }

    /** Types [text] into the first text field below [root], as the keyboard does. */
    fun type(root: View, text: String) {
        val field = AppSignIn.views(root).filterIsInstance<EditText>().first()
        field.requestFocus()
        field.setText(text)
        AppLauncher.idleUntil(500) { false }
    }

    /** Taps the search bar of a search top, which opens the keyword search. */
    fun tapSearchBar(root: View) {
        val bar = AppSignIn.views(root).filterIsInstance<StockSearchBar>().first()
        AppSignIn.views(bar).filterIsInstance<TextView>().last { it.hasOnClickListeners() }.performClick()
        AppLauncher.idleUntil(500) { false }
    }

    /** True when [root] shows the short or full name of any domestic stock of the stand-in server. */
    fun showsAnyStock(root: View): Boolean = AppLauncher.idleUntil {
        val texts = MarketScreens.texts(root)
        MarketData.stocks.any { s -> texts.any { s.shortName in it || s.name in it } }
    }
}
