package jp.ne.alravel.sasanqua.view.screen.market

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import jp.co.alravel.pharos.IndicatorChartView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppLauncher.x
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.models.ChartIndicatorSetting
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.ChartIndicatorSettingRepository
import jp.ne.alravel.sasanqua.service.FavoriteIndexService
import jp.ne.alravel.sasanqua.service.IndexSetting
import jp.ne.alravel.sasanqua.view.screen.home.indexlist.IndexListFragment
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.IndexDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailCombinedChart
import jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail.IndexChartDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail.IndexChartDetailLandscapeFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting.ChartDetailSettingFragment
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import plot.XYPlot
import simplex.macaron.chart.data.OhlcDataset

/**
 * An index's full-screen chart switches from candles to a line (and keeps the choice),
 * opens its chart settings and turns to the landscape chart.
 */
@RunWith(RobolectricTestRunner::class)
class IndexDetailTest {

    /** The view showing [icon] (its font glyph, or its "{NAME}" token where the font is not registered). */
    private fun iconView(root: View, icon: SasanquaFontIcons.Icon): TextView? =
        AppSignIn.views(root).filterIsInstance<TextView>()
            .firstOrNull { it.text.toString() == icon.character.toString() || it.text.toString() == "{${icon.name}}" }

    private fun tapIcon(root: View, icon: SasanquaFontIcons.Icon) {
        // The chart's buttons take guarded taps.
        Thread.sleep(600)
        MarketScreens.tap(root, iconView(root, icon)!!.text.toString())
    }

    /** Signs in and opens the Nikkei's detail from the market tab's index list. */
    private fun openNikkei(): Pair<MainActivity, IndexDetailFragment> {
        val activity = MarketScreens.signedIn()
        FavoriteIndexService(activity.kodein).saveSettings(listOf(IndexSetting("101", "日経平均株価", true)))
        val pager = MarketScreens.openMarketTab(activity)
        val indexPage = MarketScreens.swipeTo<IndexListFragment>(activity, pager)
        MarketScreens.tap(indexPage.requireView(), "日経平均株価")
        return activity to MarketScreens.await<IndexDetailFragment>(activity)
    }

    @Test
    fun theDetailOpensOnALineChartOfTheHistory() {
        val (_, detail) = openNikkei()
        // Line mode is the default: the shown line chart holds the server's history.
        assertTrue(AppLauncher.idleUntil {
            AppSignIn.views(detail.requireView()).filterIsInstance<IndexDetailCombinedChart>().any { it.isShown && (it.data?.entryCount ?: 0) > 0 }
        })
    }

    /** The close, high, open and low prices show at their full size, apart from their labels (on a 360 dp phone). */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    fun thePricesShowWholeBesideTheirLabels() {
        val (activity, detail) = openNikkei()
        val price = Regex("[0-9][0-9,]*\\.[0-9]+")
        val labels = listOf(R.string.stock_detail_label_close_price, R.string.stock_detail_label_high_price,
            R.string.stock_detail_label_open_price, R.string.stock_detail_label_low_price).map { activity.getString(it) }
        // The label's text ends before its price's text starts, and the price is not shrunk.
        fun apart(labelText: String): Boolean {
            val label = AppSignIn.views(detail.requireView()).filterIsInstance<TextView>().firstOrNull { it.text.toString() == labelText } ?: return false
            val value = generateSequence(label.parent as View) { it.parent as? View }.firstNotNullOfOrNull { cell ->
                AppSignIn.views(cell).filterIsInstance<TextView>().firstOrNull { it.text.matches(price) }
            } ?: return false
            val labelEnd = x(label) + label.totalPaddingLeft + (label.layout?.getLineRight(0) ?: return false)
            val valueStart = x(value) + value.totalPaddingLeft + (value.layout?.getLineLeft(0) ?: return false)
            return valueStart - labelEnd >= 4 && value.textSize >= TextViewCompat.getAutoSizeMaxTextSize(value)
        }
        assertTrue("a price is shrunk or touches its label:\n" + AppLauncher.dumpViews(detail.requireView()),
            AppLauncher.idleUntil { labels.all { apart(it) } })
    }

    /** On a phone of 2 pixels a dp: the test's lines of text (41 px whatever their size) are of such a phone's height. */
    @Test
    @Config(qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theFullScreenChartTurnsToALineOpensItsSettingsAndTurnsToLandscape() {
        val (activity, detail) = openNikkei()
        assertTrue(AppLauncher.idleUntil { iconView(detail.requireView(), SasanquaFontIcons.Icon.SS_EXPAND) != null })
        tapIcon(detail.requireView(), SasanquaFontIcons.Icon.SS_EXPAND)
        val chart = MarketScreens.await<IndexChartDetailFragment>(activity).requireView()
        // Its dates (e.g. "10/1") show whole in the canvas's clip (whole pixels) under the plot, at 8 dp or more; the last price's tag holds the whole price.
        val density = activity.resources.displayMetrics.density
        val dates = ArrayList<Boolean>()
        var tag: RectF? = null
        val view = AppSignIn.views(chart).filterIsInstance<IndicatorChartView>().first()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        assertTrue(AppLauncher.idleUntil {
            val price = (view.getPlot("Main") as XYPlot).valueNumberFormat.format((view.timeDataset as? OhlcDataset)?.priceBar?.value ?: return@idleUntil false)
            dates.clear()
            view.draw(object : Canvas(bitmap) {
                override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                    // The tag's text starts at x (left aligned): its ends, at the height of its middle.
                    if (text == price) tag = RectF(x, y + (paint.ascent() + paint.descent()) / 2, x + paint.measureText(text), 0f)
                    MarketScreens.wholeDate(text, x, y, paint, clipBounds, density)?.let { dates += it }
                    super.drawText(text, x, y, paint)
                }
            })
            tag != null && dates.isNotEmpty()
        })
        assertTrue(dates.toString(), dates.all { it })
        // The tag's fill, 2 dp before the price, goes on 2 dp past it.
        tag!!.let { assertEquals(bitmap.getPixel((it.left - 2 * density).toInt(), it.top.toInt()), bitmap.getPixel((it.right + 2 * density).toInt(), it.top.toInt())) }

        // Candles first: the line button is offered; a tap shows the line chart and offers candles.
        assertTrue(iconView(chart, SasanquaFontIcons.Icon.SS_CHART)!!.isShown)
        tapIcon(chart, SasanquaFontIcons.Icon.SS_CHART)
        assertTrue(AppLauncher.idleUntil { iconView(chart, SasanquaFontIcons.Icon.SS_CANDLESTICK)!!.isShown })
        assertFalse(iconView(chart, SasanquaFontIcons.Icon.SS_CHART)!!.isShown)
        val settings = activity.kodein.direct.instance<ApplicationPropertyRepository>()
        assertEquals(ChartType.LINE, settings.chartDetailChartType)

        // The settings icon opens the chart settings; back closes them.
        tapIcon(chart, SasanquaFontIcons.Icon.SS_CHART_SETTING)
        MarketScreens.await<ChartDetailSettingFragment>(activity)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppLauncher.idleUntil { AppSignIn.shown<ChartDetailSettingFragment>(activity) == null })

        // RSI below the landscape chart, for its level labels (checked last).
        activity.kodein.direct.instance<ChartIndicatorSettingRepository>().setChartIndicatorSettings(listOf(ChartIndicatorSetting(false, 0, IndicatorType.RSI)))
        // The rotate icon opens the landscape chart of the same index.
        tapIcon(chart, SasanquaFontIcons.Icon.SS_TO_HORIZONTAL)
        val landscape = MarketScreens.await<IndexChartDetailLandscapeFragment>(activity)
        assertTrue(MarketScreens.awaitText(landscape.requireView(), "日経平均株価"))
        // Its bottom bar shows the name, price and change lines whole, and the time note clear of the name.
        val note = activity.getString(R.string.index_chart_detail_comment_tse)
        assertTrue(MarketScreens.awaitText(landscape.requireView(), note))
        val texts = AppSignIn.views(landscape.requireView()).filterIsInstance<TextView>()
        val name = texts.first { it.text.toString() == "日経平均株価" }
        val row = name.parent.parent as ViewGroup
        fun rect(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
        // Within each box around it, up to the bar (a measured text may take a pixel more).
        fun whole(view: View) = generateSequence(view.parent as View) { it.parent as? View }.take(3).all { rect(it).apply { inset(-1, -1) }.contains(rect(view)) }
        val lines = (0 until 3).flatMap { AppSignIn.views(row.getChildAt(it)).filterIsInstance<TextView>().filter { it.isShown } }
        assertTrue(AppLauncher.dumpViews(row.parent as View).toString(), AppLauncher.idleUntil {
            lines.all { whole(it) } && !Rect.intersects(rect(texts.first { it.text.toString() == note }), rect(name))
        })

        // RSI's level labels, "70" and "30" (right-aligned): 8 dp or more, whole inside their plot.
        var levels = emptyMap<String, Boolean>()
        val drawn = AppLauncher.idleUntil {
            val rsi = AppSignIn.views(landscape.requireView()).filterIsInstance<IndicatorChartView>().firstOrNull { (it.timeDataset?.size() ?: 0) > 0 } ?: return@idleUntil false
            levels = MarketScreens.levelLabels(rsi)
            levels.size == 2 && levels.values.all { it }
        }
        assertTrue(levels.toString(), drawn)
    }
}
