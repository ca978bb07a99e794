package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager2.widget.ViewPager2
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.util.getLocalizedName
import com.github.mikephil.charting.charts.LineChart
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.enums.StockDetailSectionType
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.chart.DomesticStockDetailChartFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.comparisoncompany.DomesticStockDetailComparisonCompanyFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.credit.DomesticStockDetailCreditFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.DomesticStockDetailDividendAndBenefitFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.news.DomesticStockDetailNewsFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.DomesticStockDetailQuarterlyJournalFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quotes.DomesticStockDetailQuotesFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.settlementpoint.DomesticStockDetailSettlementPointFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary.DomesticStockDetailSummaryFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.timelydisclosure.DomesticStockDetailTimelyDisclosureFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import jp.ne.alravel.sasanqua.view.components.WebContentHeightWebView
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import jp.ne.alravel.sasanqua.view.screen.stock.setting.StockDetailSettingFragment
import jp.ne.alravel.sasanqua.view.screen.stock.timelyDisclosure.TimelyDisclosurePdfFragment
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import org.jetbrains.anko.dip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.style
import simplex.macaron.chart.ChartView
import standin.server.MarketData
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.OrderBookTradeType
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional

/**
 * A domestic stock's detail and its pages (summary, chart, quotes, news, timely
 * disclosures, earnings analysis, company handbook, dividend and perks, peer companies, margin
 * balances), the page settings and the trading regulations; each against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class DomesticStockDetailTest {

    /** True once [root] shows [number] as digits (group separators aside). */
    private fun showsNumber(root: View, number: Long): Boolean = showsNumber(root, mutableSetOf()) { number }

    /** True once [root] shows any number that [number] gave, into [seen] and while waiting: prices move every ten seconds. */
    private fun showsNumber(root: View, seen: MutableSet<Long>, number: () -> Long): Boolean =
        AppLauncher.idleUntil { seen += number(); MarketScreens.texts(root).any { t -> seen.any { "$it" in t.replace(",", "") } } }

    private val toyotaPrice = { MarketData.quote(MarketData.stock("7203")!!).current }

    @Test
    fun theSummaryShowsTheStockWithItsPrice() {
        val activity = StockScreens.signedIn()
        val price = { toyotaPrice().toLong() }
        val seen = mutableSetOf(price())
        val detail = StockScreens.openDetail(activity, "7203")
        val summary = MarketScreens.await<DomesticStockDetailSummaryFragment>(activity)
        assertTrue(MarketScreens.awaitText(detail.requireView(), "はやて自動車"))
        assertTrue(MarketScreens.awaitText(detail.requireView(), "7203"))
        assertTrue(showsNumber(detail.requireView(), seen, price))
        assertTrue(summary.isResumed)
        // The summary's blocks, the chart's among them, are drawn in the theme's default colour.
        val chart = AppSignIn.views(summary.requireView()).first { it is LineChart }
        val block = generateSequence(chart) { it.parent as? View }.firstNotNullOf { (it.background as? GradientDrawable)?.color?.defaultColor }
        assertEquals(activity.getColorFromTheme(R.attr.lg_color_default), block)
        // The price header above the pages is drawn in the theme's light secondary background.
        val name = AppSignIn.views(detail.requireView()).first { it is TextView && it.text.toString() == "はやて自動車" }
        val header = generateSequence(name) { it.parent as? View }.firstNotNullOf { (it.background as? GradientDrawable)?.color?.defaultColor }
        assertEquals(activity.getColorFromTheme(R.attr.lg_color_background_secondary), header)
    }

    @Test
    fun theChartPopupsWaitForATouch() {
        val activity = StockScreens.signedIn()
        StockScreens.openDetail(activity, "7203")
        val summary = MarketScreens.await<DomesticStockDetailSummaryFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(summary, activity.getString(R.string.stock_detail_label_high_price)))
        AppLauncher.idleUntil(1_000) { false }
        // The candle popup's rows (high, open, low, close) and the line popup's close price stay hidden until the chart is touched.
        val popupLabels = listOf(R.string.candle_stick_chart_label_high, R.string.candle_stick_chart_label_open, R.string.candle_stick_chart_label_low)
            .map { activity.getString(it) }
        val labels = AppSignIn.views(summary).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        // The summary's own high, open and low labels may read the same as the popup's.
        assertTrue(popupLabels.all { label -> labels.count { it == label } <= 1 })
        assertTrue(labels.count { it == activity.getString(R.string.stock_detail_label_close_price) } <= 1)
    }

    @Test
    fun theChartPageDrawsTheHistory() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openDetail(activity, "7203")
        val chart = StockScreens.page<DomesticStockDetailChartFragment>(activity, detail)
        assertTrue(AppLauncher.idleUntil {
            AppSignIn.views(chart.requireView()).filterIsInstance<ChartView>().any { (it.timeDataset?.size() ?: 0) > 0 }
        })
    }

    @Test
    fun theQuotesPageShowsTheBoard() {
        val activity = StockScreens.signedIn()
        // The board lists the prices around the current one: the best bid is a tick below it.
        val bid = { toyotaPrice().let { it - MarketData.tick(it - 1) }.toLong() }
        val seen = mutableSetOf(bid())
        val detail = StockScreens.openDetail(activity, "7203")
        val quotes = StockScreens.page<DomesticStockDetailQuotesFragment>(activity, detail)
        assertTrue(showsNumber(quotes.requireView(), seen, bid))
    }

    @Test
    fun theNewsPageListsTheStocksNews() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openDetail(activity, "7203")
        val news = StockScreens.page<DomesticStockDetailNewsFragment>(activity, detail)
        assertTrue(MarketScreens.awaitText(news.requireView(), "はやて自動車、新型電動車を発表"))
    }

    @Test
    fun aTimelyDisclosureOpensItsPdf() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openDetail(activity, "7203")
        val page = StockScreens.page<DomesticStockDetailTimelyDisclosureFragment>(activity, detail)
        MarketScreens.tap(page.requireView(), "はやて自動車 決算短信")
        MarketScreens.await<TimelyDisclosurePdfFragment>(activity)
    }

    @Test
    fun theEarningsAnalysisIsShown() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openDetail(activity, "7203")
        val page = StockScreens.page<DomesticStockDetailSettlementPointFragment>(activity, detail)
        assertTrue(AppLauncher.idleUntil {
            AppSignIn.views(page.requireView()).filterIsInstance<WebView>().any { web ->
                val shadow = shadowOf(web)
                listOfNotNull(shadow.lastLoadDataWithBaseURL?.data, shadow.lastLoadData?.data).any { "前期は売上高" in it }
            }
        })
    }

    @Test
    fun theCompanyHandbookShowsTheOutlook() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openDetail(activity, "7203")
        val page = StockScreens.page<DomesticStockDetailQuarterlyJournalFragment>(activity, detail)
        assertTrue(MarketScreens.awaitText(page.requireView(), "主力事業が堅調で、営業増益を見込む。"))
        // The total assets and equity, given in millions of yen, say so.
        val titles = listOf("総資産（百万円）", "自己資本（百万円）")
        assertTrue(AppLauncher.idleUntil { AppSignIn.views(page.requireView()).filterIsInstance<TextView>().count { it.text.toString() in titles && AppLauncher.showsWhole(it) } == 2 })
        // The performance, given in yen, reads in billions of yen (trillions of yen of sales).
        MarketScreens.tap(page.requireView(), activity.getString(R.string.enums_QuarterlyJournalInfoType_PERFORMANCE_AND_INDEX))
        assertTrue(MarketScreens.awaitText(page.requireView(), activity.getString(R.string.stock_detail_sales_unit_billion)))
    }

    @Test
    fun theDividendPageShowsTheShareholderPerks() {
        val activity = StockScreens.signedIn()
        // The stand-in server gives perks to stocks whose code ends in an even digit.
        val detail = StockScreens.openDetail(activity, "6758")
        val page = StockScreens.page<DomesticStockDetailDividendAndBenefitFragment>(activity, detail)
        assertTrue(MarketScreens.awaitText(page.requireView(), "3月末、9月末"))
        // The dividend chart is titled, its line named and its unit given in words, as are the perks' labels, not by their keys.
        for (text in listOf(R.string.stock_detail_dividend_chartTitle, R.string.stock_detail_dividend_legend, R.string.stock_detail_dividend_unit)) {
            assertTrue(MarketScreens.awaitText(page.requireView(), activity.getString(text)))
        }
        assertTrue(listOf("Chart title", "Dividend legend", "Dividend unit", "Dividend PER share", "Perks category").none { it in MarketScreens.texts(page.requireView()) })
    }

    @Test
    fun eachPeerCompanyOpensWithItsPrice() {
        val activity = StockScreens.signedIn()
        var detail = StockScreens.openDetail(activity, "9432")
        // The three information and communication stocks are each other's peers: each detail opens the next from its peers.
        for (code in listOf("9984", "3690", "9432", "9984", "3690")) {
            val stock = MarketData.stock(code)!!
            val page = StockScreens.page<DomesticStockDetailComparisonCompanyFragment>(activity, detail)
            MarketScreens.tap(page.requireView(), stock.shortName)
            val parent = detail
            assertTrue(AppLauncher.idleUntil {
                AppLauncher.shownFragments(activity.supportFragmentManager).filterIsInstance<DomesticStockDetailFragment>()
                    .lastOrNull { it !== parent && it.isResumed }?.also { detail = it } != null
            })
            assertTrue(MarketScreens.awaitText(detail.requireView(), code))
            // The header above the detail's pages shows the peer's streamed price, not "-".
            val pages = AppSignIn.views(AppSignIn.views(detail.requireView()).filterIsInstance<ViewPager2>().first()).toSet()
            val price = { MarketData.quote(stock).current.toLong() }
            val seen = mutableSetOf(price())
            assertTrue(code, AppLauncher.idleUntil {
                seen += price()
                AppSignIn.views(detail.requireView()).filterIsInstance<TextView>().filter { it !in pages }
                    .any { label -> seen.any { "$it" in label.text.toString().replace(",", "") } }
            })
        }
    }

    @Test
    fun theCreditPageShowsTheMarginBalances() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openDetail(activity, "7203")
        val page = StockScreens.page<DomesticStockDetailCreditFragment>(activity, detail)
        val buy = MarketData.stock("7203")!!.shares / 2000 * 3
        assertTrue(showsNumber(page.requireView(), buy))
    }

    @Test
    fun thePageSettingsHideAPageOfTheDetail() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openDetail(activity, "7203")
        assertTrue(AppLauncher.idleUntil { detail.routes.any { it.path.endsWith("/news") } })
        switchOff(activity, StockDetailSectionType.NEWS)
        // Back on the detail, its news page is gone and the others stay.
        val shown = MarketScreens.await<DomesticStockDetailFragment>(activity)
        assertTrue(AppLauncher.idleUntil {
            shown.routes.any { it.path.endsWith("/timely_disclosure") } && shown.routes.none { it.path.endsWith("/news") }
        })
    }

    @Test
    fun theAssetsSwitchHidesTheSummarysAssetSection() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openDetail(activity, "7203")
        val asset = activity.getString(R.string.stock_detail_section_header_asset)
        val market = activity.getString(R.string.stock_detail_section_header_market)
        assertTrue(MarketScreens.awaitText(detail.requireView(), asset))
        switchOff(activity, StockDetailSectionType.ASSETS)
        // Back on the summary, its market section stays and its asset section is gone.
        val summary = MarketScreens.await<DomesticStockDetailSummaryFragment>(activity)
        assertTrue(MarketScreens.awaitText(summary.requireView(), market))
        assertFalse(asset in MarketScreens.texts(summary.requireView()))
    }

    /** Opens the detail's page settings from its toolbar, switches [section] off and taps Done. */
    private fun switchOff(activity: MainActivity, section: StockDetailSectionType) {
        val glyphs = listOf(SasanquaFontIcons.Icon.SS_SETTING.character.toString(), "{SS_SETTING}")
        MarketScreens.tap(activity.window.decorView, MarketScreens.texts(activity.window.decorView).first { it in glyphs })
        val settings = MarketScreens.await<StockDetailSettingFragment>(activity).requireView()
        // Each row names a detail section as StockDetailSectionType calls it.
        val name = section.getLocalizedName(activity)
        assertTrue(MarketScreens.awaitText(settings, name))
        var row: View = AppSignIn.views(settings).filterIsInstance<TextView>().first { it.text.toString() == name }
        while (AppSignIn.views(row).none { it is SwitchCompat }) row = row.parent as View
        AppSignIn.views(row).filterIsInstance<SwitchCompat>().first().performClick()
        MarketScreens.tap(activity.window.decorView, activity.getString(R.string.stock_detail_setting_done))
    }

    @Test
    fun aRegulatedStockShowsItsRegulations() {
        val activity = StockScreens.signedIn()
        // The stand-in server regulates margin trading of growth-market stocks.
        val detail = StockScreens.openDetail(activity, "3690")
        val regulation = detail.kodein.direct.instance<DomesticStockTradingRegulationViewModel>()
        assertTrue(AppLauncher.idleUntil { regulation.tradingRegulations.value?.isNotEmpty() == true })
        // The header's label shows whole in its place.
        val label = AppSignIn.views(detail.requireView()).filterIsInstance<TextView>().first { it.text.toString() == activity.getString(R.string.regulation_info_ture) }
        assertTrue(label.layout.height <= label.height)
        MarketScreens.tap(detail.requireView(), activity.getString(R.string.regulation_info_ture))
        val regulations = MarketScreens.await<TradingRegulationFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(regulations, "委託保証金率の引上げ措置"))
    }

    /** The analysis and perks pages give the stored proxy credentials to the proxy's sign-in request alone and cancel another host's. */
    @Test
    fun onlyTheProxyGetsTheProxyCredentials() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openDetail(activity, "6758")
        detail.kodein.direct.instance<ProxyAuthenticator>().setCredentials("proxy-user", "proxy-pass")
        val analysis = webView<WebView>(StockScreens.page<DomesticStockDetailSettlementPointFragment>(activity, detail))
        assertEquals(listOf("cancel", "proxy-user:proxy-pass"), AppSignIn.authAnswers(analysis))
        val perks = webView<WebContentHeightWebView>(StockScreens.page<DomesticStockDetailDividendAndBenefitFragment>(activity, detail))
        assertEquals(listOf("cancel", "proxy-user:proxy-pass"), AppSignIn.authAnswers(perks))
    }

    /** On a 2x screen the perks' web view, its page loaded again, keeps the height its content was drawn at. */
    @Test
    @Config(qualifiers = "xhdpi")
    fun thePerksKeepTheirContentHeightWhenTheirPageLoadsAgain() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openDetail(activity, "6758")
        val perks = webView<WebContentHeightWebView>(StockScreens.page<DomesticStockDetailDividendAndBenefitFragment>(activity, detail))
        perks.lastContentHeight = 300
        shadowOf(perks).webViewClient.onPageFinished(perks, null)
        assertEquals(perks.dip(300), perks.style!!.resolve(perks.context).height)
    }

    private inline fun <reified T : WebView> webView(page: Fragment): T {
        assertTrue(AppLauncher.idleUntil { AppSignIn.views(page.requireView()).any { it is T } })
        return AppSignIn.views(page.requireView()).filterIsInstance<T>().first()
    }

    /** A board row with no volume, on a board whose largest volume is none either, draws empty bars. */
    @Test
    fun aBoardWithNoVolumeDrawsEmptyBars() {
        val row = QuickOrderViewModel(OrderBookTradeType.BID)
        row.bidValue.onNextOptional(FixedFractionDecimal.parse("0"))
        row.askedValue.onNextOptional(FixedFractionDecimal.parse("0"))
        val max = BehaviorSubject.createDefault(RxOptional(FixedFractionDecimal.parse("0")))
        assertEquals(0f, row.getBidBarRatio(max).blockingFirst(), 0f)
        assertEquals(0f, row.getAskedBarRatio(max).blockingFirst(), 0f)
    }

    /** An intraday history shorter than the chart's slots is plotted shifted right; its session ticks sit where its entries are. */
    @Test
    fun intradayTicksFollowTheShiftedHistory() {
        val vm = object : app.stockchart.ChartViewModel {
            override val interval = jp.ne.alravel.sasanqua.enums.IntervalType.MINUTE_5
            override val historicalList = listOf(
                jp.ne.alravel.sasanqua.models.HistoricalData(close = "100", time = java.time.LocalTime.of(9, 0)),
                jp.ne.alravel.sasanqua.models.HistoricalData(close = "101", time = java.time.LocalTime.of(9, 5)))
            override val currentOffset = 5
        }
        val handler = com.github.mikephil.charting.utils.ViewPortHandler()
        val axis = com.github.mikephil.charting.components.XAxis()
        app.stockchart.TradingXAxisRenderer(vm, handler, axis, com.github.mikephil.charting.utils.Transformer(handler))
            .computeAxis(0f, 4f, false)
        // The two entries stand at x = 3 and 4, so 09:00 is at 3.
        assertEquals(listOf(3f), axis.mEntries.toList())
    }
}
