package jp.ne.alravel.sasanqua.view.screen.asset.holding

import android.text.Layout
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.webview.WebViewFragment
import androidx.core.widget.TextViewCompat
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppLauncher.x
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.view.components.picker.marginholding.MarginHoldingPickerFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.balance.AssetBalanceFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.BondHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.ForeignBondHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.ForeignInvestmentHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.ForeignStockHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.purchasableAmount.ForeignPurchasableAmountFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.InvestmentHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.MarginHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.expenses.ExpensesFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info.MarginInfoCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.CyveTraFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectMarginActionModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.domesticinvestmentorder.action.SelectDomesticInvestmentActionModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection.SettlementSelectionFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The holding screens of the asset tab, each picked by its asset-type button. */
@RunWith(RobolectricTestRunner::class)
// A phone of usual height: a list's header and its first rows fit above the tab bar.
@Config(qualifiers = "h891dp")
class HoldingsTest {

    /** Signs in as [loginId], opens the asset tab (domestic stocks first) and taps the button of [type]. */
    private fun openHoldings(type: CyveTraType, loginId: String = "sample01", password: String = "pass1234"): MainActivity {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity, loginId, password)
        PostLoginModals.closeAll(activity)
        Thread.sleep(600)
        MarketScreens.tap(activity.findViewById<View>(R.id.lg_bottom_tab_bar)!!, activity.getString(R.string.tab_title_assets))
        MarketScreens.await<CyveTraFragment>(activity)
        Thread.sleep(600)
        MarketScreens.tap(activity.window.decorView, type.getLocalizedName(activity))
        return activity
    }

    /** Waits for each of [texts] below [screen], scrolling its list on as a user does for rows below the fold. */
    private fun shows(screen: View, vararg texts: String) = texts.forEach { text ->
        assertTrue("\"$text\" is not shown:\n" + MarketScreens.texts(screen), MarketScreens.awaitScrolledText(screen, text))
    }

    /** Whether [label] is as wide as its text and lies inside [area]. */
    private fun fits(label: TextView, area: View): Boolean {
        val at = IntArray(2).also { label.getLocationInWindow(it) }
        val areaAt = IntArray(2).also { area.getLocationInWindow(it) }
        return label.width + 1 >= label.paint.measureText(label.text.toString()) && at[1] + label.height <= areaAt[1] + area.height
    }

    /** Whether the app has asked the device to open [url]. */
    private fun opened(activity: MainActivity, url: String) = AppLauncher.idleUntil {
        generateSequence { shadowOf(activity).nextStartedActivity }.any { it.data?.toString() == url }
    }

    /** Margin positions, the collateral ratio under "Show details"; a position's expenses open their breakdown (on a 360 dp phone, its text drawn by the device's fonts). */
    @Test
    @Config(qualifiers = "w360dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun marginPositionsShowTheirStocksCollateralRatioAndExpenses() {
        val activity = openHoldings(CyveTraType.MARGIN_POSITION)
        val screen = MarketScreens.await<MarginHoldingFragment>(activity).requireView()
        // The top block holds its texts down to its summary/positions switch and its filter and sort
        // row; "Show details" opens its collateral ratio block, and the top block grows to hold it.
        val ratio = Regex("""^([\d,]+\.\d\d) %$""")
        fun ratios() = AppSignIn.views(screen).filterIsInstance<TextView>().filter { it.isShown }
            .mapNotNull { ratio.find(it.text)?.groupValues?.get(1)?.replace(",", "")?.toDouble() }
        fun info() = AppSignIn.views(screen).filterIsInstance<MarginInfoCell>().single()
        fun bottom(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1] + view.height
        fun holdsItsTexts() = AppSignIn.views(info()).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.all { bottom(it) <= bottom(info()) }
        shows(screen, activity.getString(R.string.asset_margin_holding_open))
        assertTrue("the closed top block:\n" + AppLauncher.dumpViews(screen), AppLauncher.idleUntil { holdsItsTexts() && ratios().isEmpty() })
        val closed = info().height
        Thread.sleep(600)
        MarketScreens.tap(screen, activity.getString(R.string.asset_margin_holding_open))
        // The collateral (3,000,000 yen cash and the held stocks) well covers the two positions' 1,840,000 yen.
        assertTrue("the open top block:\n" + AppLauncher.dumpViews(screen), AppLauncher.idleUntil {
            ratios().any { it > 100 } && info().height > closed && holdsItsTexts()
        })
        shows(screen, "つばさ電機", "かえで証券")
        // Each card's header shows its texts whole: the position value, the P/L and the dates.
        val valueTitle = activity.getString(R.string.asset_holding_margin_margin_value)
        fun headers() = AppSignIn.views(screen).filterIsInstance<TextView>().filter { it.isShown && it.text.toString() == valueTitle }
            .map { it.parent.parent.parent.parent as View }
        assertTrue("a card's header leaves a text no room:\n" + AppLauncher.dumpViews(screen), AppLauncher.idleUntil {
            headers().isNotEmpty() && headers().all { header ->
                AppSignIn.views(header).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.all { fits(it, header) }
            }
        })

        // The collateral gauge, as wide as the screen less 32 dp, shows its ends "0%" and "100%" inside the block.
        val ends = AppSignIn.views(info()).filterIsInstance<TextView>().filter { it.text.toString() in listOf("0%", "100%") }
        assertTrue("a gauge end is cut:\n" + AppLauncher.dumpViews(info()), ends.size == 2 && ends.all { x(it) >= x(info()) && x(it) + it.width <= x(info()) + info().width })

        // The summary's cards: each value and P/L with its titles shows whole, at 8 px or more, inside the card's content.
        Thread.sleep(600)
        MarketScreens.tap(screen, activity.getString(R.string.enums_MarginHoldingType_MARGIN_HOLDING_SUMMARY))
        fun rightAreas() = AppSignIn.views(screen).filterIsInstance<TextView>().filter { it.isShown && it.text.toString() == valueTitle }.map { it.parent.parent as View }
        assertTrue("a summary card's value or P/L is cut:\n" + AppLauncher.dumpViews(screen), AppLauncher.idleUntil {
            AppSignIn.views(screen).any { it is MarginSummaryCell && it.isShown } && rightAreas().all { area ->
                val content = area.parent.parent as View
                AppSignIn.views(area).filterIsInstance<TextView>().all { AppLauncher.showsWhole(it) && it.textSize >= 8 && x(it) + it.width <= x(content) + content.width }
            }
        })
        Thread.sleep(600)
        MarketScreens.tap(screen, activity.getString(R.string.enums_MarginHoldingType_MARGIN_HOLDING_LIST))

        // The sort picker opens over the positions; the sort picked there is the one shown.
        Thread.sleep(600)
        MarketScreens.tap(screen, MarginSortType.VALUE_ORDER_DESC.getLocalizedName(activity))
        val picker = MarketScreens.await<MarginHoldingPickerFragment>(activity).requireView()
        Thread.sleep(600)
        MarketScreens.tap(picker, MarginSortType.CODE_ORDER_ASC.getLocalizedName(activity))
        shows(screen, MarginSortType.CODE_ORDER_ASC.getLocalizedName(activity))

        Thread.sleep(600)
        MarketScreens.tap(screen, activity.getString(R.string.asset_holding_margin_expenses))
        val expenses = MarketScreens.await<ExpensesFragment>(activity).requireView()
        shows(expenses, activity.getString(R.string.expenses_label_management_fee))

        // A summary card's "Close position" lists its positions; each card's "Margin expenses" shows whole at 9 px or more.
        PostLoginModals.back(activity)
        Thread.sleep(600)
        MarketScreens.tap(screen, activity.getString(R.string.enums_MarginHoldingType_MARGIN_HOLDING_SUMMARY))
        Thread.sleep(600)
        MarketScreens.tap(screen, "つばさ電機")
        Thread.sleep(600)
        MarketScreens.tap(MarketScreens.await<SelectMarginActionModalFragment>(activity).requireView(), activity.getString(R.string.margin_card_modal_button_marginRepay))
        val closing = MarketScreens.await<SettlementSelectionFragment>(activity).requireView()
        fun expensesTitles() = AppSignIn.views(closing).filterIsInstance<TextView>().filter { it.isShown && it.text.toString() == activity.getString(R.string.asset_holding_margin_expenses) }
        assertTrue("a position's expenses title is shrunk: " + expensesTitles().map { "${it.textSize}/${TextViewCompat.getAutoSizeMaxTextSize(it)} ${it.width}" }, AppLauncher.idleUntil {
            expensesTitles().isNotEmpty() && expensesTitles().all { AppLauncher.showsWhole(it) && it.textSize / it.resources.displayMetrics.density >= 9 }
        })
    }

    /** For an account without margin, the margin page guides the user to open one. */
    @Test
    fun anAccountWithoutMarginIsGuidedToOpenOne() {
        val activity = openHoldings(CyveTraType.MARGIN_POSITION, "sample02", "pass5678")
        val screen = MarketScreens.await<MarginHoldingFragment>(activity).requireView()
        shows(screen, activity.getString(R.string.asset_holding_margin_guideStart))
    }

    /** The values drawn beside the shown titles [title] below [screen]: each title's row's last label. */
    private fun valuesBeside(screen: View, title: String) = AppSignIn.views(screen).filterIsInstance<TextView>()
        .filter { it.isShown && it.width > 0 && it.text.toString() == title }.map { (it.parent as ViewGroup).let { row -> row.getChildAt(row.childCount - 1) as TextView } }

    /** Whether [label] shows whole at its full size, the smaller parts of its text (its units) drawn at 8 px or more. */
    private fun showsWholeAt8(label: TextView) = AppLauncher.showsWhole(label) &&
        label.textSize * ((label.text as? Spanned)?.getSpans(0, label.text.length, RelativeSizeSpan::class.java)?.minOfOrNull { it.sizeChange } ?: 1f) >= 8

    /** The funds held; a tap on one offers to buy more, sell or switch (on a 360 dp phone, its text drawn by the device's fonts). */
    @Test
    @Config(qualifiers = "w360dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fundHoldingsListTheHeldFundsAndOfferTheirActions() {
        val activity = openHoldings(CyveTraType.DOMESTIC_FUND)
        val screen = MarketScreens.await<InvestmentHoldingFragment>(activity).requireView()
        shows(screen, "さざんか日本株インデックス・ファンド", "さざんか全世界株式ファンド")
        // Each card's P/L shows whole at its full size, its "yen" and "%" at 8 px or more.
        assertTrue("a P/L has no room: " + valuesBeside(screen, activity.getString(R.string.asset_holding_investment_profitLoss)).map { "${it.text} ${it.textSize}/${it.width}" }, AppLauncher.idleUntil {
            valuesBeside(screen, activity.getString(R.string.asset_holding_investment_profitLoss)).let { it.isNotEmpty() && it.all(::showsWholeAt8) }
        })

        Thread.sleep(600)
        MarketScreens.tap(screen, "さざんか全世界株式ファンド")
        val actions = MarketScreens.await<SelectDomesticInvestmentActionModalFragment>(activity).requireView()
        shows(actions, activity.getString(R.string.investment_card_modal_button_buy),
            activity.getString(R.string.investment_card_modal_button_sell), activity.getString(R.string.investment_card_modal_button_switching))
    }

    /** The domestic bonds held. */
    @Test
    fun domesticBondHoldingsListTheHeldBond() {
        val activity = openHoldings(CyveTraType.DOMESTIC_BOND)
        val screen = MarketScreens.await<BondHoldingFragment>(activity).requireView()
        shows(screen, "個人向け国債変動10年", "1,000,000")

        // A tap on the bond opens the online service's bond page.
        Thread.sleep(600)
        MarketScreens.tap(screen, "個人向け国債変動10年")
        assertTrue("the bond page was not opened", opened(activity, activity.getString(R.string.URL_OLS_DOMESTIC_BOND)))
    }

    /** The foreign stocks held. */
    @Test
    fun foreignStockHoldingsListTheHeldStocks() {
        val activity = openHoldings(CyveTraType.FOREIGN_STOCK)
        val screen = MarketScreens.await<ForeignStockHoldingFragment>(activity).requireView()
        shows(screen, "ノヴァ・システムズ", "キュービット・コンピューティング")
    }

    /** The foreign bonds held; the foreign funds page says none are held (on a 360 dp phone, its text drawn by the device's fonts). */
    @Test
    @Config(qualifiers = "w360dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun foreignBondAndFundHoldings() {
        val activity = openHoldings(CyveTraType.FOREIGN_BOND)
        val bonds = MarketScreens.await<ForeignBondHoldingFragment>(activity).requireView()
        shows(bonds, "米国国債 2030年満期")
        // The P/L, price and rate show whole at their full size, their "yen", "%", "USD" and "yen/USD" at 8 px or more.
        val titles = listOf(R.string.asset_holding_foreign_bond_profitLoss, R.string.asset_holding_foreign_bond_current_price, R.string.asset_holding_foreign_bond_exchange_rate)
        assertTrue("a value has no room: " + titles.flatMap { valuesBeside(bonds, activity.getString(it)) }.map { "${it.text} ${it.textSize}/${it.width}" }, AppLauncher.idleUntil {
            titles.map { valuesBeside(bonds, activity.getString(it)) }.all { it.isNotEmpty() && it.all(::showsWholeAt8) }
        })
        Thread.sleep(600)
        MarketScreens.tap(bonds, "米国国債 2030年満期")
        assertTrue("the foreign bond page was not opened", opened(activity, activity.getString(R.string.URL_OLS_FOREIGN_BOND)))

        Thread.sleep(600)
        MarketScreens.tap(activity.window.decorView, CyveTraType.FOREIGN_FUND.getLocalizedName(activity))
        val funds = MarketScreens.await<ForeignInvestmentHoldingFragment>(activity).requireView()
        shows(funds, activity.getString(R.string.M0022))
    }

    /** From the foreign stock holdings, the purchasable amount per currency. */
    @Test
    fun foreignPurchasableAmountShowsEachCurrency() {
        val activity = openHoldings(CyveTraType.FOREIGN_STOCK)
        val screen = MarketScreens.await<ForeignStockHoldingFragment>(activity).requireView()
        Thread.sleep(600)
        MarketScreens.tap(screen, activity.getString(R.string.asset_holding_foreign_stock_to_foreign_purchasable_amount))
        val amounts = MarketScreens.await<ForeignPurchasableAmountFragment>(activity).requireView()
        shows(amounts, "1,520.35", "800.00")

        // "How to buy" opens the help page.
        Thread.sleep(600)
        MarketScreens.tap(amounts, activity.getString(R.string.asset_holding_foreign_stock_help_purchase_method))
        val help = MarketScreens.await<WebViewFragment>(activity).requireView()
        val page = AppSignIn.views(help).filterIsInstance<WebView>().single()
        assertTrue("the help page was not loaded", AppLauncher.idleUntil {
            shadowOf(page).lastLoadedUrl == ExternalUrl.URL_NOMURA_FOREIGN_PURCHASE_METHOD_HELP.url(activity)
        })
    }

    /** Cash, NISA limits and buying powers (on a 360 dp phone, its text drawn by the device's fonts). */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun balancesShowCashAndBuyingPowers() {
        val activity = openHoldings(CyveTraType.ASSET_BALANCE)
        val screen = MarketScreens.await<AssetBalanceFragment>(activity).requireView()
        // The yen, USD and HKD cash rows are deposits, not the MRF, which has its own row.
        shows(screen, "(HKD)")
        val titles = AppSignIn.views(screen).filterIsInstance<TextView>().filter { it.text.toString() in listOf("(-)", "(USD)", "(HKD)") }
            .map { ((it.parent as ViewGroup).getChildAt(0) as TextView).text.toString() }
        assertEquals(listOf("Deposit", "Deposit", "Deposit"), titles)
        shows(screen, activity.getString(R.string.asset_balance_deposit_total), "3,000,000",
            activity.getString(R.string.asset_balance_stock_power_title), activity.getString(R.string.asset_balance_foreign_power_title))
        // The total's and the NISA quotas' titles, amounts and units show whole at their own sizes (9 px or more, 4.5:1 or more),
        // and the buying powers' dates whole, each inside its row or column (a pixel of rounding aside).
        fun labels() = AppSignIn.views(screen).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }
        fun inRowOf(label: TextView, title: (String) -> Boolean) = (label.parent as ViewGroup).let { row -> (0 until row.childCount).any { title((row.getChildAt(it) as? TextView)?.text.toString()) } }
        fun sized() = labels().filter { inRowOf(it) { t -> t == activity.getString(R.string.asset_balance_deposit_total) || "NISA" in t } }
        fun dates() = labels().filter { Regex("""^\d+/\d+\(""").containsMatchIn(it.text) }
        fun inside(label: TextView) = (label.parent as View).let { area ->
            (label.layout?.getEllipsisCount(0) ?: 0) == 0 && label.width + 1 >= Layout.getDesiredWidth(label.text, label.paint) && x(label) >= x(area) &&
                x(label) + label.width <= x(area) + area.width + 1 && label.top >= 0 && label.bottom <= area.height && label.textSize / label.resources.displayMetrics.density >= 9
        }
        assertTrue("a total, NISA or date label is cut: " + (sized() + dates()).map { "${it.text} ${it.textSize}/${TextViewCompat.getAutoSizeMaxTextSize(it)} ${it.width}" }, AppLauncher.idleUntil {
            sized().size >= 10 && dates().size >= 6 && (sized() + dates()).all(::inside) && sized().all { AppLauncher.showsWhole(it) && AppLauncher.contrast(it) >= 4.5 }
        })
    }
}
