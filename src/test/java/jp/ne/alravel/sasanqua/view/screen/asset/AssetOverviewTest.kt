package jp.ne.alravel.sasanqua.view.screen.asset

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.github.mikephil.charting.charts.CandleStickChart
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppLauncher.x
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.CyveTraFragment
import jp.ne.alravel.sasanqua.view.screen.asset.managementStatus.AssetManagementStatusFragment
import jp.ne.alravel.sasanqua.view.screen.asset.valuation.AssetPieChart
import jp.ne.alravel.sasanqua.view.screen.asset.valuation.AssetValuationFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp.AssetManagementStatusHelpFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.PickerFragment
import jp.ne.alravel.sasanqua.models.ProfitLossDepositResult
import jp.ne.alravel.sasanqua.view.screen.asset.managementStatus.AssetManagementStatusViewModel
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment

/** The asset tab's valuation and management-status pages. */
@RunWith(RobolectricTestRunner::class)
class AssetOverviewTest {

    /** Signs in, opens the asset tab (its asset-type buttons readable) and taps the page title [title] of its pager. */
    private fun openAssetPage(title: Int): MainActivity {
        val activity = MarketScreens.signedIn()
        PostLoginModals.closeAll(activity)
        Thread.sleep(600)
        MarketScreens.tap(activity.findViewById<View>(R.id.lg_bottom_tab_bar)!!, activity.getString(R.string.tab_title_assets))
        MarketScreens.await<CyveTraFragment>(activity)
        // The chosen asset type and the others read at 4.5:1 against the colour drawn behind them.
        fun types() = AppSignIn.views(activity.findViewById<View>(R.id.asset_container_fragment_horizontal_view)!!).filterIsInstance<Button>()
        assertTrue("no chosen and unchosen type", AppLauncher.idleUntil { types().any { it.isSelected } && types().any { !it.isSelected } })
        for (type in types()) assertTrue("'${type.text}' reads %.2f:1".format(AppLauncher.contrast(type)), AppLauncher.contrast(type) >= 4.5)
        Thread.sleep(600)
        MarketScreens.tap(activity.window.decorView, activity.getString(title))
        return activity
    }

    private fun shows(screen: View, vararg texts: String) = texts.forEach {
        assertTrue("\"$it\" is not shown:\n" + MarketScreens.texts(screen), MarketScreens.awaitText(screen, it))
    }

    /** The valuation per product type, read from the server (on a 360 dp phone, its text drawn by the device's fonts). */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun assetValuationShowsEachProductType() = valuationShowsEachProductType()

    /** The same valuation on a 411 dp phone at 3x, where the pie's shares are drawn at 11 dp as at 1x. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun assetValuationShowsEachProductTypeAt3x() = valuationShowsEachProductType()

    private fun valuationShowsEachProductType() {
        val activity = openAssetPage(R.string.asset_valuation_title)
        val screen = MarketScreens.await<AssetValuationFragment>(activity).requireView()
        // The sample account's domestic bond: 1,000,000 face value at 100.
        shows(screen, activity.getString(R.string.asset_valuation_pie_chart_label_domestic_stocks),
            activity.getString(R.string.asset_valuation_pie_chart_label_domestic_bonds), "1,000,000",
            activity.getString(R.string.asset_valuation_pie_chart_label_foreign_stocks))
        // The table's rows show their valuation and P/L whole, under the header's columns, at their full size; their unit, drawn smaller, at 9 px or more.
        val bond = AppSignIn.views(screen).filterIsInstance<TextView>().first { it.isShown && "1,000,000" in it.text }
        fun smallest(label: TextView) = label.textSize * ((label.text as? Spanned)?.getSpans(0, label.text.length, RelativeSizeSpan::class.java)?.minOfOrNull { it.sizeChange } ?: 1f)
        assertTrue("a row of the table has no room:\n" + AppLauncher.dumpViews(bond.parent as View), AppLauncher.idleUntil {
            AppSignIn.views(bond.parent as View).filterIsInstance<TextView>().filter { Regex("[0-9]") in it.text }
                .all { AppLauncher.showsWhole(it) && smallest(it) >= 9 }
        })
        // The pie's labels (each type's name, its share and its mark) are drawn whole at 8 px or more, off the ring.
        val chart = AppSignIn.views(screen).filterIsInstance<AssetPieChart>().single()
        val labels = mutableListOf<Pair<String, Rect?>>()
        val shareSizes = mutableListOf<Float>()
        chart.draw(object : Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                if ("%" in text) shareSizes += paint.textSize
                if (text.isNotBlank()) labels += text to Rect().also { paint.getTextBounds(text, 0, text.length, it); it.offset(x.toInt(), y.toInt()) }.takeIf { paint.textSize >= 8 }
            }
        })
        val center = chart.centerCircleBox
        fun offTheRing(box: Rect) = Math.hypot(center.x.coerceIn(box.left.toFloat(), box.right.toFloat()) - center.x.toDouble(),
            center.y.coerceIn(box.top.toFloat(), box.bottom.toFloat()) - center.y.toDouble()) > chart.radius
        assertTrue("a label of the pie (radius ${chart.radius}) is cut or on its ring: $labels", labels.size >= 6 &&
            labels.all { (_, box) -> box != null && box.left >= 0 && box.right <= chart.width && offTheRing(box) })
        // Each share (e.g. "30.0 %") is drawn at 11 dp.
        assertTrue("the pie's shares are drawn at $shareSizes px, not 11 dp", shareSizes.isNotEmpty() &&
            shareSizes.all { it == 11 * activity.resources.displayMetrics.density })
    }

    /** The P/L since a month, and again after the user picks an earlier month (on a 360 dp phone, its text drawn by the device's fonts). */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun managementStatusShowsProfitLossFromThePickedMonth() {
        // The page's title lies past the tab strip's end on this phone: the user swipes to it.
        val activity = openAssetPage(R.string.asset_valuation_title)
        val screen = StockScreens.page<AssetManagementStatusFragment>(activity, MarketScreens.await<AssetValuationFragment>(activity).parentFragment!!).requireView()
        shows(screen, activity.getString(R.string.asset_management_status_profit_loss))
        val button = screen.findViewById<View>(R.id.asset_management_status_date_picker)!!
        fun month() = AppSignIn.views(button).filterIsInstance<TextView>().map { it.text.toString() }.firstOrNull { "月" in it }
        fun figures() = MarketScreens.texts(screen) - AppSignIn.views(button).filterIsInstance<TextView>().map { it.text.toString() }.toSet()
        assertTrue("no month shown", AppLauncher.idleUntil { month() != null })
        // The chart labels its P/L bar with the figure the screen shows beside its unit (x10,000 yen).
        val chart = AppSignIn.views(screen).filterIsInstance<CandleStickChart>().first()
        assertTrue("no chart data", AppLauncher.idleUntil { (chart.candleData?.dataSetCount ?: 0) > 0 })
        val labels = chart.candleData.dataSets.flatMap { set -> (0 until set.entryCount).map { set.valueFormatter.getCandleLabel(set.getEntryForIndex(it)) } }
        val figures = MarketScreens.texts(screen).filter { it.matches(Regex("[+-][0-9][0-9,]*")) }
        assertTrue("chart labels: $labels, figures: $figures", figures.isNotEmpty() && figures.all { it in labels })
        val shown = month()!!
        val before = figures()

        // The user opens the month picker and picks another month.
        Thread.sleep(600)
        MarketScreens.tap(button, shown)
        val picker = MarketScreens.await<PickerFragment<*>>(activity).requireView()
        val other = MarketScreens.texts(picker).first { "月" in it && it != shown }
        Thread.sleep(600)
        MarketScreens.tap(picker, other)

        assertTrue("the picked month $other is not shown", AppLauncher.idleUntil { month() == other })
        assertTrue("the P/L did not change: $before", AppLauncher.idleUntil { figures() != before })

        // The P/L's help icon opens the breakdown of the figures shown.
        val profitLoss = activity.getString(R.string.asset_management_status_profit_loss)
        val title = AppSignIn.views(screen).filterIsInstance<TextView>().first { it.text.toString() == profitLoss }
        Thread.sleep(600)
        AppSignIn.views(title.parent as View).first { it is MaskedRippleFrameLayout }.performClick()
        val help = MarketScreens.await<AssetManagementStatusHelpFragment>(activity).requireView()
        assertTrue("no figure in the help: " + MarketScreens.texts(help), AppLauncher.idleUntil {
            MarketScreens.texts(help).any { it.matches(Regex("[+-]?[0-9][0-9,]*")) }
        })
        // Each figure shows whole, no smaller than its unit, and ends where its unit begins.
        assertTrue("a figure in the help has no room:\n" + AppLauncher.dumpViews(help), AppLauncher.idleUntil {
            AppSignIn.views(help).filterIsInstance<TextView>().filter { it.isShown && it.text.toString().matches(Regex("[+-]?[0-9][0-9,]*")) }.all {
                val unit = (it.parent as ViewGroup).let { row -> row.getChildAt(row.indexOfChild(it) + 1) as TextView }
                it.width + 1 >= it.paint.measureText(it.text.toString()) && x(it) + it.width - x(unit) in -1..1 && it.textSize >= unit.textSize
            }
        })
        // The cards' titles show whole at 9 px or more, the transfers' as large as the change's beside it.
        fun label(text: String) = AppSignIn.views(help).filterIsInstance<TextView>().first { text in it.text.toString() }
        val change = label(activity.getString(R.string.asset_management_status_current_value_change))
        val transfers = label(activity.getString(R.string.asset_management_status_deposit_and_withdrawals) + " " + activity.getString(R.string.asset_management_status_receipt_and_delivery))
        val distributions = label(activity.getString(R.string.asset_management_status_interest_distribution))
        assertTrue("a card's title has no room:\n" + AppLauncher.dumpViews(help), listOf(change, transfers, distributions)
            .all { it.width + 1 >= Layout.getDesiredWidth(it.text, it.paint) && it.textSize >= 9 } && transfers.textSize >= change.textSize && AppLauncher.showsWhole(distributions))
    }

    /** An account whose P/L starts in the base date's own month lists the earlier months and picks none of them. */
    @Test
    fun managementStatusStartingThisMonthPicksNoEarlierMonth() {
        val vm = AssetManagementStatusViewModel()
        vm.selectBaseDateMonth(RuntimeEnvironment.getApplication(), ProfitLossDepositResult(baseDate = "2022-01-05", startPeriodMonth = "202201"))
        assertEquals(61, vm.itemList.value!!.size)
        assertEquals(-1, vm.yearMonthPickerVM.selectedIndex.value)
    }
}
