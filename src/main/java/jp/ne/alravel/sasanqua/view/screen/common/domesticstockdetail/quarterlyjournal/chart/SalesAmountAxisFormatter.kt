package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import s0.e_2
import java.math.RoundingMode

class SalesAmountAxisFormatter(
    private val viewModel: DomesticStockSalesAmountTransitionChartViewModel
) : e_2() {
    override fun a(value: Float, axis: q0.a_2?): String {
        // Rounds the axis value half-up to one decimal before unit scaling. A null result becomes
        // an empty label.
        return ProfitNumberFormatter.formatProfitNumberWithUnit(
            viewModel.salesFigureUnitType,
            value.toBigDecimal().setScale(
                1,
                RoundingMode.HALF_UP
            )
        ) ?: ""
    }
}
