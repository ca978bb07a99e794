/*
 * Axis formatter that labels profit values in the view model's current sales figure unit.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import java.math.RoundingMode
import com.github.mikephil.charting.components.AxisBase

class ProfitAxisFormatter(
    private val viewModel: DomesticStockProfitTransitionChartViewModel
) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // The value is rounded half-up to one decimal first. A null result becomes an empty label.
        return ProfitNumberFormatter.formatProfitNumberWithUnit(
            viewModel.salesFigureUnitType,
            value.toBigDecimal().setScale(
                1,
                RoundingMode.HALF_UP
            )
        ) ?: ""
    }
}
