/*
 * Draws a horizontal reference line on the chart's left axis at the given price, in the theme's
 * text colour, and redraws the chart so it shows at once.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.ui.extensions.getColorFromTheme

class AddPriceLimitLineAction(private val lgAdd: LineChart) : (FixedFractionDecimal) -> Unit {
    override fun invoke(decimal: FixedFractionDecimal) {
        // Create a new limit line.
        val limitLine = LimitLine(decimal.decimal.toFloat())
        limitLine.lineColor = lgAdd.context.getColorFromTheme(R.attr.lg_color_text)
        limitLine.lineWidth = 0.5f
        // Each call adds another limit line, and earlier lines stay on the axis.
        lgAdd.axisLeft.addLimitLine(limitLine)
        // Recalculates the chart before invalidate triggers the redraw.
        lgAdd.notifyDataSetChanged()
        lgAdd.invalidate()
    }
}
