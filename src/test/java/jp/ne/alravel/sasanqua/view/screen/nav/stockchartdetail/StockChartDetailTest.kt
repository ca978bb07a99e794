package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import jp.co.alravel.pharos.IndicatorChartView
import jp.co.alravel.pharos.enums.IndicatorType
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockTradingRegulationViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.chart.DomesticStockDetailChartFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.chartdetail.ChartDetailActionFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting.ChartDetailSettingFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting.selectindicator.SelectIndicatorFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical.TechnicalParameterSettingFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical.TechnicalSettingFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import plot.XYPlot
import simplex.laguna.ui.views.select.PickerFragment
import simplex.macaron.chart.ChartView
import simplex.macaron.chart.data.OhlcDataset
import standin.server.MarketData
import java.time.Clock
import java.time.Duration

/**
 * The full-screen stock chart reached from the detail's chart page, with its order
 * action, and the chart settings with the indicator choice and the technical parameters.
 */
@RunWith(RobolectricTestRunner::class)
class StockChartDetailTest {

    /** Taps the icon [icon] below [root]; it shows as its font glyph or as its "{NAME}" token. */
    private fun tapIcon(root: View, icon: SasanquaFontIcons.Icon) {
        val glyphs = listOf(icon.character.toString(), "{${icon.name}}")
        MarketScreens.tap(root, MarketScreens.texts(root).first { it in glyphs })
    }

    private fun openChartPage(activity: MainActivity): DomesticStockDetailChartFragment {
        val detail = StockScreens.openDetail(activity, "7203")
        // The chart's buttons hand on the stock's trading regulations: wait until they have come.
        val regulation = detail.kodein.direct.instance<DomesticStockTradingRegulationViewModel>()
        assertTrue(AppLauncher.idleUntil { regulation.tradingRegulations.hasValue() })
        return StockScreens.page(activity, detail)
    }

    @After
    fun realClock() {
        MarketData.clock = Clock.system(MarketData.zone)
    }

    @Test
    fun theFullScreenChartDrawsTheHistoryAndOffersTheOrderAction() {
        val activity = StockScreens.signedIn()
        val page = openChartPage(activity)
        tapIcon(page.requireView(), SasanquaFontIcons.Icon.SS_EXPAND)
        val chart = MarketScreens.await<StockChartDetailFragment>(activity)
        assertTrue(AppLauncher.idleUntil {
            AppSignIn.views(chart.requireView()).filterIsInstance<ChartView>().any { (it.timeDataset?.size() ?: 0) > 0 }
        })
        // The full-screen chart is titled with the stock's name, which it hands on to its landscape form.
        assertTrue(AppLauncher.idleUntil {
            AppSignIn.views(activity.window.decorView).filterIsInstance<Toolbar>().any { it.isShown && it.title == "はやて自動車" }
        })
        MarketScreens.tap(chart.requireView(), activity.getString(R.string.stock_chart_detail_button_order))
        val action = MarketScreens.await<ChartDetailActionFragment>(activity).requireView()

        // The buy entry offers the quick chart of the stock.
        MarketScreens.tap(action, activity.getString(R.string.general_order_action_button_buy_is_margin_order_enabled))
        val entry = MarketScreens.await<StockOrderBuyEntryFragment>(activity).requireView()
        MarketScreens.tap(entry, activity.getString(R.string.stock_order_label_display_chart))
        val quick = MarketScreens.await<StockChartDetailModalFragment>(activity)
        assertTrue(AppLauncher.idleUntil {
            AppSignIn.views(quick.requireView()).filterIsInstance<ChartView>().any { (it.timeDataset?.size() ?: 0) > 0 }
        })
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theChartSettingsChooseIndicatorsAndOpenTheirParameters() {
        val activity = StockScreens.signedIn()
        val page = openChartPage(activity)
        tapIcon(page.requireView(), SasanquaFontIcons.Icon.SS_CHART_SETTING)
        val settings = MarketScreens.await<ChartDetailSettingFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(settings, activity.getString(R.string.chart_detail_setting_vap)))
        // The pickers name the indicators chosen, never their resource keys.
        assertTrue(MarketScreens.texts(settings).none { it.startsWith("enums.") })

        // RSI as the first sub chart: the chart behind draws it with its settings.
        MarketScreens.tap(settings, activity.getString(R.string.chart_detail_setting_sub_chart_1))
        MarketScreens.tap(MarketScreens.await<SelectIndicatorFragment>(activity).requireView(), "RSI")
        assertTrue(MarketScreens.awaitText(settings, "RSI"))
        assertTrue(MarketScreens.texts(settings).none { it.startsWith("enums.") })

        // The first main-chart row opens the indicator choice: Ichimoku, with its cloud.
        MarketScreens.tap(settings, activity.getString(R.string.chart_detail_setting_main_chart_1))
        MarketScreens.tap(MarketScreens.await<SelectIndicatorFragment>(activity).requireView(), "Ichimoku")
        assertTrue(AppLauncher.idleUntil { AppSignIn.shown<ChartDetailSettingFragment>(activity) != null })

        // The technical setting row opens the list of indicators whose parameters can be edited.
        MarketScreens.tap(settings, activity.getString(R.string.chart_detail_setting_technical_setting))
        val technical = MarketScreens.await<TechnicalSettingFragment>(activity).requireView()
        // MACD's parameters open with their stored lengths (12, 26, 9).
        MarketScreens.tap(technical, "MACD")
        val parameters = MarketScreens.await<TechnicalParameterSettingFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(parameters, "26"))
        // Closed again, the chart page draws the history with RSI below it.
        repeat(3) {
            if (AppSignIn.shown<DomesticStockDetailChartFragment>(activity) == null) activity.onBackPressedDispatcher.onBackPressed()
            AppLauncher.idleUntil(3_000) { AppSignIn.shown<DomesticStockDetailChartFragment>(activity) != null }
        }
        assertTrue(AppLauncher.shownFragments(activity.supportFragmentManager).map { it.javaClass.simpleName }.toString(), AppLauncher.idleUntil {
            val chartPage = AppSignIn.shown<DomesticStockDetailChartFragment>(activity)?.view ?: return@idleUntil false
            AppSignIn.views(chartPage).filterIsInstance<IndicatorChartView>()
                .any { IndicatorType.RSI in it.chartSetting.subIndicatorTypeList && (it.timeDataset?.size() ?: 0) > 0 }
        })

        // The last price's tag on the price axis: its text reads on the tag (the colour just left of the text).
        val chart = AppSignIn.views(AppSignIn.shown<DomesticStockDetailChartFragment>(activity)!!.requireView()).filterIsInstance<IndicatorChartView>().first { (it.timeDataset?.size() ?: 0) > 0 }
        val bitmap = Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)
        var tag: Pair<PointF, Int>? = null
        var end = 0f
        // The dates under the plot (e.g. "10/1"): whole inside the canvas's clip (whole pixels), at 8 dp or more.
        val dates = ArrayList<Boolean>()
        // The texts over a filled shape (the cloud): each with its contrast on the fill as drawn behind it.
        val overFills = HashMap<String, Double>()
        // The tag is drawn while the price lies inside the axis's range, which follows the streamed price.
        assertTrue(AppLauncher.idleUntil {
            val price = (chart.getPlot("Main") as XYPlot).valueNumberFormat.format((chart.timeDataset as OhlcDataset).priceBar.value)
            dates.clear()
            overFills.clear()
            bitmap.eraseColor(0)
            // Each fill (drawn before the lines over it) with the colour it leaves most inside its shape.
            val fills = ArrayList<Pair<Region, Int>>()
            chart.draw(object : Canvas(bitmap) {
                override fun drawPath(path: Path, paint: Paint) {
                    super.drawPath(path, paint)
                    if (paint.style != Paint.Style.FILL) return
                    val shape = Region().apply { setPath(path, Region(clipBounds)) }
                    val box = shape.bounds
                    (box.left until box.right).flatMap { px -> (box.top until box.bottom).filter { py -> shape.contains(px, py) }.map { py -> bitmap.getPixel(px, py) } }
                        .groupingBy { it }.eachCount().maxByOrNull { it.value }?.let { fills += shape to it.key }
                }
                override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                    val ink = Rect().also { paint.getTextBounds(text, 0, text.length, it) }
                    ink.offset((x - paint.measureText(text) * paint.textAlign.ordinal / 2).toInt(), y.toInt())
                    fills.filter { Region(it.first).op(ink, Region.Op.INTERSECT) }.minOfOrNull { ColorUtils.calculateContrast(paint.color, it.second) }?.let { overFills[text] = it }
                    if (text == price) tag = PointF(x, y + (paint.ascent() + paint.descent()) / 2) to paint.color
                    if (text == price) end = x + paint.measureText(text)
                    MarketScreens.wholeDate(text, x, y, paint, clipBounds, chart.resources.displayMetrics.density)?.let { dates += it }
                    super.drawText(text, x, y, paint)
                }
            })
            tag != null
        })
        assertTrue(dates.toString(), dates.isNotEmpty() && dates.all { it })
        // Texts lie on Ichimoku's cloud (the high mark, a legend): each reads at 3:1 or more on it.
        assertTrue(overFills.toString(), overFills.isNotEmpty() && overFills.values.all { it >= 3 })
        val (at, color) = tag!!
        val ground = bitmap.getPixel((at.x - 2 * chart.resources.displayMetrics.density).toInt(), at.y.toInt())
        assertTrue("#%08X on #%08X".format(color, ground), ColorUtils.calculateContrast(color, ground) >= 4.5)
        // The tag holds the whole price: its fill goes on past the text's end.
        assertEquals(ground, bitmap.getPixel((end + 2 * chart.resources.displayMetrics.density).toInt(), at.y.toInt()))

        // RSI's level labels, "70" and "30" (right-aligned): 8 dp or more, whole inside their plot.
        val levels = MarketScreens.levelLabels(chart)
        assertTrue(levels.toString(), levels.size == 2 && levels.values.all { it })

        // At 15 min the times under each plot (e.g. "09:00") stand apart, 2 dp or more from the one before.
        // The day's bars start at midnight, so the stand-in's clock reads noon today: hours enough for several times.
        MarketData.clock = Clock.offset(Clock.system(MarketData.zone), Duration.between(MarketData.now(), MarketData.today().atTime(12, 0)))
        MarketScreens.tap(AppSignIn.shown<DomesticStockDetailChartFragment>(activity)!!.requireView(), activity.getString(R.string.enums_IntervalType_DAY))
        MarketScreens.tap(MarketScreens.await<PickerFragment<*>>(activity).requireView(), activity.getString(R.string.enums_IntervalType_MINUTE_15))
        val times = ArrayList<RectF>()
        assertTrue(AppLauncher.idleUntil {
            times.clear()
            chart.draw(object : Canvas(bitmap) {
                override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                    val left = x - paint.measureText(text) * paint.textAlign.ordinal / 2
                    if (text.matches(Regex("[0-9]{2}:[0-9]{2}"))) times += RectF(left, y, left + paint.measureText(text), y)
                    super.drawText(text, x, y, paint)
                }
            })
            times.size > 1
        })
        assertTrue(times.toString(), times.groupBy { it.top }.values.all { row ->
            row.sortedBy { it.left }.zipWithNext().all { (a, b) -> b.left - a.right >= 2 * chart.resources.displayMetrics.density }
        })
    }
}
