package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import s0.e_2
import java.math.RoundingMode

class ProfitAxisFormatter(
    private val viewModel: DomesticStockProfitTransitionChartViewModel
) : e_2() {
    override fun a(value: Float, axis: q0.a_2?): String {
        // Same rounding as the sales axis, but the unit type comes from the profit view model.
        return ProfitNumberFormatter.formatProfitNumberWithUnit(
            viewModel.salesFigureUnitType,
            value.toBigDecimal().setScale(
                1,
                RoundingMode.HALF_UP
            )
        ) ?: ""
    }
}
