/*
 * Draws a thin horizontal line at a given stock price on the chart's left axis, colored with the
 * theme's text color.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.ui.extensions.getColorFromTheme

class StockPriceLimitLine(
    private val chart: LineChart
) : (FixedFractionDecimal) -> Unit {

    override fun invoke(stockPrice: FixedFractionDecimal) {
        // The price's decimal is narrowed to Float because limit lines take a float value.
        val limitLine = LimitLine(stockPrice.decimal.toFloat())
        val color = chart.context.getColorFromTheme(R.attr.lg_color_text)
        limitLine.lineColor = color
        limitLine.lineWidth = 0.5f
        chart.axisLeft.addLimitLine(limitLine)

        // Recalculates and then redraws the chart so the new line shows; each call adds a further
        // line and never removes earlier ones.
        chart.notifyDataSetChanged()
        chart.invalidate()
    }

}
