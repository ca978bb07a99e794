/*
 * Checks the home asset transition bar chart. `buildBarChartData`, given the first bar month from
 * `getFirstBarMonth`, turns monthly `TransitionDepositDetail` totals into bar data, and
 * `HomeTransitionAddChartData` applies that data to a `PannableChart`. The tests cover slot
 * placement, axis ranges, bar colour, touch lookup, and a chart whose data is replaced by totals
 * below zero.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ContextThemeWrapper
import android.view.View.MeasureSpec
import app.chart.PannableChart
import com.github.mikephil.charting.components.YAxis
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.TransitionDepositDetail
import jp.ne.alravel.sasanqua.view.screen.home.assettransition.buildBarChartData
import jp.ne.alravel.sasanqua.view.screen.home.assettransition.getFirstBarMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.ui.extensions.getColorFromTheme

@RunWith(RobolectricTestRunner::class)
class HomeTransitionAddChartDataTest {

    @Test
    fun theAssetTransitionChartHoldsTheMonthlyTotalsAndFindsTheBarUnderATouch() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LGDefaultWhiteTheme)
        val months = listOf(
            TransitionDepositDetail("202406", "1250000"),
            TransitionDepositDetail("202405", "980000"),
            TransitionDepositDetail("202404", "1000000")
        )
        val chart = PannableChart(context)
        // The list is newest first: "202406" is 1,250,000 yen, so its bar is 125 and goes in the
        // last slot.
        HomeTransitionAddChartData(chart).invoke(months.buildBarChartData(months.getFirstBarMonth()))
        chart.measure(
            MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)
        )
        chart.layout(0, 0, 400, 200)
        // Measuring, laying out and drawing into a 400x200 bitmap gives the chart a real size, so
        // the transformer's pixel positions below land on drawn bars.
        chart.draw(Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)))

        // Three months fill the last three of twelve slots, oldest first, in units of 10,000 yen rounded down.
        val bars = chart.data.getDataSetByIndex(0)
        assertEquals(
            listOf(9f to 100f, 10f to 98f, 11f to 125f),
            (0 until bars.entryCount).map { bars.getEntryForIndex(it).let { e -> e.x to e.y } }
        )
        // Twelve slots sit at x 0 to 11, each side padded by 0.75: 0 - 0.75 = -0.75 and 11 + 0.75
        // = 11.75.
        assertEquals(-0.75f, chart.xAxis.axisMinimum)
        assertEquals(11.75f, chart.xAxis.axisMaximum)
        // All totals are positive, so the left axis starts at zero.
        assertEquals(0f, chart.axisLeft.axisMinimum)
        // The bars take the theme's primary colour, not the attribute id.
        assertEquals(context.getColorFromTheme(R.attr.lg_color_primary), bars.color)

        // A touch over the middle slot's bar selects that month and its detail.
        val point = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(10f, 50f)
        // A value of 50 is about half the height of the 98 bar in slot 10, so this point lies
        // inside that bar.
        val highlight = chart.getHighlightByTouchPoint(point.x.toFloat(), point.y.toFloat())
        assertNotNull(highlight)
        assertEquals(10f, highlight!!.x)
        // Each entry carries its source detail as data; `months[1]` is May, 980,000 yen.
        assertEquals(months[1], chart.data.getEntryForHighlight(highlight).data)
    }

    @Test
    fun aMonthBeforeTheFirstBarIsLeftOutAndTheNewestMonthStaysInTheLastSlot() {
        // May is missing, and March 2023 falls before the first bar month (July 2023).
        val months = listOf(
            TransitionDepositDetail("202406", "1250000"),
            TransitionDepositDetail("202404", "1000000"),
            TransitionDepositDetail("202303", "900000")
        )
        val bars = months.buildBarChartData(months.getFirstBarMonth()).getDataSetByIndex(0)
        // The test expects the two months kept in the last two slots, April at 10 and June at 11,
        // with March's 900,000 gone.
        assertEquals(
            listOf(10f to 100f, 11f to 125f),
            (0 until bars.entryCount).map { bars.getEntryForIndex(it).let { e -> e.x to e.y } }
        )
    }

    @Test
    fun negativeTotalsAfterPositiveOnesAreNotCutOffAtZero() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LGDefaultWhiteTheme)
        val chart = PannableChart(context)
        val positive = listOf(TransitionDepositDetail("202406", "1250000"), TransitionDepositDetail("202405", "980000"))
        // The same chart gets new data twice, so the second call must widen an axis the first call
        // already pinned at zero.
        HomeTransitionAddChartData(chart).invoke(positive.buildBarChartData(positive.getFirstBarMonth()))
        assertEquals(0f, chart.axisLeft.axisMinimum)

        val negative = listOf(TransitionDepositDetail("202406", "-500000"), TransitionDepositDetail("202405", "980000"))
        // -500,000 yen becomes a bar of -500,000 / 10,000 = -50.
        HomeTransitionAddChartData(chart).invoke(negative.buildBarChartData(negative.getFirstBarMonth()))
        // The left axis reaches down to the -50 bar.
        assertTrue(chart.axisLeft.axisMinimum <= -50f)
    }
}
