/*
 * Axis formatter that labels sales amounts in the sales view model's current figure unit.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import java.math.RoundingMode
import com.github.mikephil.charting.components.AxisBase

class SalesAmountAxisFormatter(
    private val viewModel: DomesticStockSalesAmountTransitionChartViewModel
) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Rounds half-up to one decimal before unit scaling. A null result is shown as an empty
        // label.
        return ProfitNumberFormatter.formatProfitNumberWithUnit(
            viewModel.salesFigureUnitType,
            value.toBigDecimal().setScale(
                1,
                RoundingMode.HALF_UP
            )
        ) ?: ""
    }
}
