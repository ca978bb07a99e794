package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail

import android.view.ViewGroup
import android.widget.TextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.chart.ForeignStockDetailChartFragment
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.corporation.ForeignStockDetailCorporationFragment
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.news.ForeignStockDetailNewsFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.server.MarketData
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary.ChartSynchronizer
import org.robolectric.RuntimeEnvironment
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/** A foreign stock's detail shows its price, its news and its business outline. */
@RunWith(RobolectricTestRunner::class)
class ForeignStockDetailTest {

    /** On a 360 dp phone, its text drawn by the device's fonts. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDetailShowsThePriceNewsAndCorporation() {
        val activity = StockScreens.signedIn()
        // Prices move every ten seconds: any whole part the server gave while the page loaded counts.
        val price = { MarketData.quote(MarketData.foreignStock("NOVA")!!).current.toLong().toString() }
        val seen = mutableSetOf(price())
        // As the foreign search and history open it.
        val detail = StockScreens.openForeignDetail(activity)
        assertTrue(MarketScreens.awaitText(detail.requireView(), "ノヴァ・システムズ"))
        assertTrue(AppLauncher.idleUntil { seen += price(); MarketScreens.texts(detail.requireView()).any { t -> seen.any { it in t } } })
        // Each tab's title shows whole, at its full size.
        val tabs = listOf(R.string.foreignStockDetail_summary_title, R.string.foreignStockDetail_chart_detail_title,
            R.string.foreignStockDetail_news_title, R.string.foreignStockDetail_corporation_title).map { activity.getString(it) }
        val labels = AppSignIn.views(detail.requireView()).filterIsInstance<TextView>()
        assertTrue(AppLauncher.dumpViews(detail.requireView()).toString(), tabs.all { tab ->
            labels.any { it.text.toString() == tab && AppLauncher.showsWhole(it) }
        })

        // The close price shows whole, as large as the high price.
        val shown = labels.filter { it.isShown }
        fun after(label: Int, n: Int) = shown[shown.indexOfFirst { it.text.toString() == activity.getString(label) } + n]
        val close = after(R.string.stock_detail_label_close_price, 2)
        assertTrue(AppLauncher.dumpViews(detail.requireView()).toString(),
            AppLauncher.showsWhole(close) && close.textSize >= after(R.string.stock_detail_label_high_price, 1).textSize)

        val news = StockScreens.page<ForeignStockDetailNewsFragment>(activity, detail)
        assertTrue(MarketScreens.awaitText(news.requireView(), "ノヴァ・システムズ、新製品を発表"))

        val corporation = StockScreens.page<ForeignStockDetailCorporationFragment>(activity, detail)
        assertTrue(MarketScreens.awaitText(corporation.requireView(), "主力事業の売上が堅調"))
        // The settlement dates of the financial indicators show whole.
        fun dates() = AppSignIn.views(corporation.requireView()).filterIsInstance<TextView>()
            .filter { it.text.startsWith(activity.getString(R.string.foreign_stock_detail_corporation_financial_settlement_day)) }
        assertTrue(AppLauncher.dumpViews(corporation.requireView()).toString(), AppLauncher.idleUntil { dates().size == 2 && dates().all { AppLauncher.showsWhole(it) && it.textSize >= 9 } })
    }

    /** A day picked in the summary's price chart is picked in the volume chart below it too, and the other way round. */
    @Test
    fun aDayPickedInOneChartIsPickedInTheOther() {
        val context = RuntimeEnvironment.getApplication()
        val sync = ChartSynchronizer(BehaviorSubject.create()) {}
        val price = LineChart(context).apply { data = LineData(LineDataSet(listOf(Entry(0f, 100f)), "")) }
        val volume = BarChart(context).apply { data = BarData(BarDataSet(listOf(BarEntry(0f, 5f)), "")) }
        sync.mainChart = price
        sync.subChart = volume
        sync.mainChartListener.onValueSelected(price.data.getEntryForHighlight(Highlight(0f, 100f, 0)), Highlight(0f, 100f, 0))
        assertTrue(volume.valuesToHighlight())
        sync.subChartListener.onValueSelected(volume.data.getEntryForHighlight(Highlight(0f, 5f, 0)), Highlight(0f, 5f, 0))
        assertTrue(price.valuesToHighlight())
    }

    /** In the chart page, the chart type button shown switches the chart to the other type, and back. */
    @Test
    fun theChartTypeButtonSwitchesTheChart() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openForeignDetail(activity)
        val chart = StockScreens.page<ForeignStockDetailChartFragment>(activity, detail)
        // The candlestick and line buttons stand side by side; one of them shows at a time.
        val pair = AppSignIn.views(chart.requireView()).filterIsInstance<ViewGroup>()
            .first { it.childCount == 2 && it.getChildAt(0) is MaskedRippleFrameLayout && it.getChildAt(1) is MaskedRippleFrameLayout }
        val (candle, line) = pair.getChildAt(0) to pair.getChildAt(1)
        assertTrue(AppLauncher.idleUntil { line.isShown && !candle.isShown })
        line.performClick()
        assertTrue(AppLauncher.idleUntil { candle.isShown && !line.isShown })
        // A second tap, as a user's, comes after the tap guard's half second.
        AppLauncher.idleUntil(600) { false }
        candle.performClick()
        assertTrue(AppLauncher.idleUntil { line.isShown && !candle.isShown })
    }
}
